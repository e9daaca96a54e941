package unnamed;

import java.nio.file.Path;

/** Checks on the paths the program is given. */
public final class PathUtil {

    private PathUtil() {
    }

    /** True for a file that can be read (as {@link Model#isLoadable}). */
    public static boolean canOpen(Path p) {
        // Gives whatever Model.isLoadable gives for the path.
        return Model.isLoadable(p);
    }
}
