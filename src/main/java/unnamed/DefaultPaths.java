package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

/** The default folder (the working folder) and the naming of resources after paths. */
public final class DefaultPaths {

    /**
     * The folder is read once at class load, so later changes to user.dir are not seen.
     */
    public static final Path defaultPath = Paths.get(System.getProperty("user.dir"));

    private DefaultPaths() {
    }

    /** The resource name of a path: its parts joined with '/'. */
    public static String toResourceName(Path path) {
        // On Windows, backslashes become '/'. A null path gives null.
        return path == null ? null : path.toString().replace(File.separatorChar, '/');
    }

    /** Makes the folder <code>path</code> and its parents, emptied first if <code>clean</code>; false if it cannot. */
    public static boolean createDirectory(Path path, boolean clean) {
        if (clean) {
            // The result of the delete is not checked. Creating the folder below decides what is
            // returned.
            delete(path, true);
        }
        try {
            // createDirectories makes missing parents and succeeds when the folder is already
            // there.
            java.nio.file.Files.createDirectories(path);
            return true;
        } catch (java.io.IOException e) {
            Log.logger.error(Log.describe(e));
            return false;
        }
    }

    /** Deletes the file or empty folder <code>path</code>, a folder with all it holds if <code>recursive</code>. */
    public static boolean delete(Path path, boolean recursive) {
        if (recursive && path.toFile().isDirectory()) {
            try {
                org.apache.commons.io.FileUtils.deleteDirectory(path.toFile());
                return true;
            } catch (java.io.IOException e) {
                Log.logger.error(Log.describe(e));
                return false;
            }
        }
        // Without recursion, deleting a folder that holds anything fails and returns false.
        return path.toFile().delete();
    }

    /** Makes the parent folder of the file <code>path</code>, deleting the file if <code>replace</code>; false if it cannot. */
    public static boolean prepare(Path path, boolean replace) {
        // A file that is not there is not deleted. A failed delete stops before the folder is
        // made.
        if (replace && path.toFile().exists() && !delete(path, true)) {
            return false;
        }
        // toAbsolutePath comes first so that a bare file name still has a parent, the working
        // folder.
        return createDirectory(path.toAbsolutePath().getParent(), false);
    }

    /** <code>name</code> without its extension. */
    public static String removeExtension(String name) {
        return org.apache.commons.io.FilenameUtils.removeExtension(name);
    }

    /** <code>file</code> made absolute against the default folder. */
    public static File resolve(File file) {
        // An absolute file keeps its own root, since resolve returns an absolute argument
        // unchanged. ".." parts are then removed.
        return file == null ? null : defaultPath.resolve(file.toPath()).normalize().toFile();
    }

    /** Makes the folder <code>path</code> where it isn't there; false where it can't be made. */
    public static boolean ensureDir(Path path) {
        return createDirectory(path, false);
    }

    /** The name a file is shown under: its name without extension. */
    public static String toDisplayName(String fileName) {
        return removeExtension(fileName);
    }
}
