package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

/** The default folder (the working folder) and the naming of resources after paths. */
public final class DefaultPaths {

    public static final Path defaultPath = Paths.get(System.getProperty("user.dir"));

    private DefaultPaths() {
    }

    /** The resource name of a path: its parts joined with '/'. */
    public static String toResourceName(Path path) {
        return path == null ? null : path.toString().replace(File.separatorChar, '/');
    }

    /** <code>file</code> made absolute against the default folder. */
    public static File resolve(File file) {
        return file == null ? null : defaultPath.resolve(file.toPath()).normalize().toFile();
    }
}
