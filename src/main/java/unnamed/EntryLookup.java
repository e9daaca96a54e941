package unnamed;

import java.nio.file.Path;

/** Finds the shared file entry of a path in the program's shared-files table. */
public final class EntryLookup {

    private EntryLookup() {
    }

    /** The entry of <code>path</code>; null where the table has none, or there is no table. */
    public static FileEntry find(Path path) {
        AppContext4 app = AppContext4.getInstance();
        // With no application instance there is no table, so the result is null rather than an
        // exception.
        return app == null ? null : app.fileTable().findEntry(path);
    }
}
