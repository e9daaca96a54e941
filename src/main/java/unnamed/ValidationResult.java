package unnamed;

/** How writing a shared document ended: its status and the log of the steps. */
public class ValidationResult {

    private DocumentStatus status = DocumentStatus.NONE;
    private final Logger2 logger = new Logger2("validation", 0);

    public DocumentStatus getStatus() {
        return status;
    }

    public void setStatus(DocumentStatus status) {
        this.status = status;
    }

    public Logger2 getLogger() {
        return logger;
    }
}
