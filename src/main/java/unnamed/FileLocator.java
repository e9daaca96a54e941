package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

/** Finds files from a folder and a name. */
public final class FileLocator {

    private FileLocator() {
    }

    public static File resolve(Path dir, String name) {
        // An absolute name replaces dir entirely, as Path.resolve does.
        return dir.resolve(name).toFile();
    }

    public static File locate(String baseDir, String name) {
        return Paths.get(baseDir, name).toFile();
    }

    /** The absolute, normalized form of <code>file</code>; null if it must exist and does not. */
    public static File resolveFile(File file, boolean mustExist) {
        // normalize removes "." and ".." by text alone, without reading the disk, so links are not
        // followed.
        File f = file.toPath().toAbsolutePath().normalize().toFile();
        return mustExist && !f.exists() ? null : f;
    }
}
