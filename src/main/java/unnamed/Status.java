package unnamed;

/** The state of a job of a table that is not running. */
public enum Status {
    /**
     * The label is fixed per constant and differs from name(), which is READY.
     */
    READY("ready");

    private final String label;

    Status(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
