package unnamed;

import java.nio.file.Path;

/** How writing a shared document ended: its status, the file written, and the log of the steps. */
public class ValidationResult {

    private DocumentStatus status = DocumentStatus.NONE;
    private Path file;
    private final Logger2 logger = new Logger2("validation", 0);

    public DocumentStatus getStatus() {
        return status;
    }

    public void setStatus(DocumentStatus status) {
        this.status = status;
    }

    /** The file written; null if none was. */
    public Path getFile() {
        return file;
    }

    public void setFile(Path file) {
        this.file = file;
    }

    public Logger2 getLogger() {
        return logger;
    }
}
