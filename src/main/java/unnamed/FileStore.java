package unnamed;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

/** The documents the program wrote, by file. */
public class FileStore {

    private final Map<Path, FileEntry> entries = new LinkedHashMap<>();

    /** The document of <code>path</code>; null if none was written there. */
    public FileEntry find(Path path) {
        // The key is absolute and normalized, so "x/../a.xml" and "a.xml" find the same document.
        return entries.get(path.toAbsolutePath().normalize());
    }

    /** Keeps <code>entry</code> as the document of its file. */
    public void register(FileEntry entry) {
        // Registering again for the same file replaces the document and keeps the file's first
        // place in the order.
        entries.put(entry.getPath().toAbsolutePath().normalize(), entry);
    }

    /** Keeps the changed <code>entry</code>, one version further. */
    public void update(FileEntry entry) {
        // The version goes up before the entry is stored again.
        entry.nextVersion();
        register(entry);
    }
}
