package unnamed;

/**
 * A progress report of a piece of work: what is done (status), how far it is (phase) and how
 * much of it there is (extent).
 */
public abstract class ReportBase {

    /**
     * Status and phase stay null until set, and extent stays 0.
     */
    protected CheckType status;
    protected CheckState phase;
    protected double extent;

    /** The report as text for the user. */
    public abstract String describe();

    /** The kind of report, for its receivers. */
    public abstract int getKind();

    public void setStatus(CheckType status) {
        this.status = status;
    }

    public void setPhase(CheckState phase) {
        this.phase = phase;
    }
}
