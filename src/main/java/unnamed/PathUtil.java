package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;

/** Checks on the paths the program is given. */
public final class PathUtil {

    private PathUtil() {
    }

    /** True for a file that can be read. */
    public static boolean canOpen(Path p) {
        return p != null && Files.isRegularFile(p) && Files.isReadable(p);
    }
}
