package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** Packs an export folder into its archive. */
public final class ThreadRegistry {

    /** The name of the export's log in the archive. */
    static final String LOG_ENTRY = "export.log";

    private ThreadRegistry() {
    }

    /**
     * Writes <code>logText</code> into the folder <code>dir</code> and packs the folder into the archive
     * <code>dir</code> + <code>type</code>'s suffix, next to it.
     *
     * @return false if it cannot be written
     */
    public static Boolean pack(Path dir, String logText, FileNameMapper type) {
        try {
            // The log is written before packing so the archive holds it. A null text is written as
            // "null".
            Files.writeString(dir.resolve(LOG_ENTRY), String.valueOf(logText));
            ProjectPacker packer = ProjectPacker.forSource(dir.toFile());
            packer.setBaseDir(dir);
            packer.addPath(dir);
            // The archive path is the folder path plus the suffix: out/run with ".zip" gives
            // out/run.zip, beside the folder.
            return packer.writeTo(Paths.get(dir + type.getSuffix()));
        } catch (IOException e) {
            // Only IOException is caught here; other exceptions propagate.
            Log.logger.error(Log.describe(e));
            return false;
        }
    }

    private static final java.util.Set<String> registered = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /**
     * Registers the file <code>path</code> for a run; false if it was registered already.
     *
     * @throws IOException if the file's real path can't be read
     */
    public static boolean registerPath(String path) throws IOException {
        // The canonical path makes two spellings of one file count as one. The set is concurrent,
        // so registering from several threads is allowed.
        return registered.add(new java.io.File(path).getCanonicalPath());
    }
}
