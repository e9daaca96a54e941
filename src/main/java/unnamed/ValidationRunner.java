package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/** Writes a document edited in the edit dialog, with its validation state, and tells how it went. */
public final class ValidationRunner {

    private ValidationRunner() {
    }

    /**
     * Writes <code>document</code>'s file: the entry's attributes, the name, hash, comment, owner and state given.
     * The entry then keeps the file's path and hash, and the state as its status. FILEOK once written.
     *
     * @param forceLocal true for a document kept on this machine until it is validated (it waits as pending)
     */
    public static ValidationResult run(FileEditDialog dialog, EntryRef entry, PathResolver project, String baseName,
            Path dir, String hash, String value, String comment, FileEntry document, boolean forceLocal, String state) {
        ValidationResult result = new ValidationResult();
        Properties content = new Properties();
        entry.getAttributes().forEach((k, v) -> content.setProperty(String.valueOf(k), String.valueOf(v)));
        content.setProperty("name", baseName);
        content.setProperty("hash", hash);
        content.setProperty("comment", comment);
        content.setProperty("owner", project.getOwner());
        content.setProperty("state", state);
        content.setProperty("value", value);
        try {
            Files.createDirectories(dir);
            try (var out = Files.newOutputStream(document.getPath())) {
                content.store(out, null);
            }
            if (forceLocal) {
                document.setTransferState(TransferState.PENDING, true);
            }
            entry.getAttributes().put(DocumentKeys.DOCUMENT_PATH.name(), document.getPath().toString());
            entry.getAttributes().put(DocumentKeys.DOCUMENT_HASH.name(), hash);
            entry.setStatus(state);
            result.setStatus(DocumentStatus.FILEOK);
        } catch (IOException e) {
            result.setStatus(DocumentStatus.ERROR);
            result.getLogger().error(e.toString());
        }
        return result;
    }
}
