package unnamed;

/**
 * A job of a table with its progress: a percentage while it runs (above 0), else minus the index of its
 * state in {@link #statuses}.
 */
public class Row {
    public static final Status[] statuses = Status.values();

    private final ProgressDialog2 progress;
    private final int progressValue;

    public Row(ProgressDialog2 progress, int progressValue) {
        this.progress = progress;
        this.progressValue = progressValue;
    }

    /** The panel whose bar shows the job's progress. */
    public ProgressDialog2 getProgress() {
        return progress;
    }

    public int getProgressValue() {
        return progressValue;
    }
}
