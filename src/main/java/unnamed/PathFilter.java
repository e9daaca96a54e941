package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;

/** Paths whose volume is not looked at: missing ones and those without a root. */
public final class PathFilter {

    private PathFilter() {
    }

    public static boolean isExcluded(Path path) {
        return path == null || path.getRoot() == null || !Files.exists(path);
    }
}
