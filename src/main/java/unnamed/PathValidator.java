package unnamed;

import java.nio.file.Path;

/**
 * Tells whether a path can be used as a folder.
 */
public class PathValidator {

    /** Whether the path is null or names no existing folder (see {@link Checks#isInvalid(Path)}). */
    public static boolean isInvalid(Path path) {
        // Gives whatever Checks.isInvalid gives for the path.
        return Checks.isInvalid(path);
    }
}
