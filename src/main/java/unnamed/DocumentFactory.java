package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.apache.commons.io.FilenameUtils;

/** Makes a new shared document from another one's file. */
public final class DocumentFactory {

    private DocumentFactory() {
    }

    /**
     * Writes a copy of <code>source</code>'s file into <code>dir</code> under <code>title</code> (its extension
     * kept), as the new document of <code>owner</code>. The status is FILEOK once the file is written, ERROR
     * otherwise; <code>label</code> is logged with the step.
     */
    public static ValidationResult create(Object template, Bone example, AppContext context, String title, Path dir,
            String owner, String hash, String note, Document4 source, boolean forceLocal, String label) {
        ValidationResult result = new ValidationResult();
        // A source file with no extension gives "", so the copy is named by the title alone:
        // "a.pdf" with title "b" gives "b.pdf", "a" gives "b".
        String extension = FilenameUtils.getExtension(source.getFilePath());
        Path target = dir.resolve(extension.isEmpty() ? title : title + "." + extension);
        try {
            // Made first because the copy fails when the target's folder is missing.
            Files.createDirectories(dir);
            // A file already at the target is overwritten rather than failing the copy.
            Files.copy(source.getPath(), target, StandardCopyOption.REPLACE_EXISTING);
            result.setStatus(DocumentStatus.FILEOK);
            result.getLogger().info(label + " " + target);
        } catch (IOException e) {
            result.setStatus(DocumentStatus.ERROR);
            result.getLogger().error(e.toString());
        }
        return result;
    }
}
