package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Changes a path that a {@link PathPickerPanel} is given, before it takes it. Its static method tells the
 * paths whose volume is not looked at: missing ones and those without a root.
 */
public interface PathFilter extends java.util.EventListener {

    /** The path to take instead of <code>path</code> (itself where nothing is to change). */
    Path filter(Path path);

    static boolean isExcluded(Path path) {
        // Null and relative paths are excluded before Files.exists touches the file system.
        return path == null || path.getRoot() == null || !Files.exists(path);
    }
}
