/*
 * Three states of a bug report, each paired with a fixed lowercase text label.
 */
package unnamed;

/** State of a bug report. */
public enum ReportStatus {
    UNDEFINED("undefined"), WRITTEN("written"), SENT("sent");

    private final String label;

    ReportStatus(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
