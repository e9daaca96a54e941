package unnamed;

/**
 * A job of a table with its progress: a percentage while it runs (above 0), else minus the index of its
 * state in {@link #statuses}.
 */
public class Row {
    /**
     * Index i of this array is the state that a progress value of -i stands for.
     */
    public static final Status[] statuses = Status.values();

    private final ProgressDialog2 progress;
    private final int progressValue;

    private int page;
    private String key;
    private Item3 library;
    private java.io.File file;
    private FileFilter2 entry;
    private String title;

    /** The job of tiling the page <code>page</code> of <code>file</code>, stored under <code>key</code>, written as <code>entry</code> files. */
    public Row(int page, String key, Item3 library, java.io.File file, FileFilter2 entry) {
        // A job made this way has no progress panel, and its progress value is 0.
        this(null, 0);
        this.page = page;
        this.key = key;
        this.library = library;
        this.file = file;
        this.entry = entry;
    }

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

    /** The page index, and while the job runs, its progress. */
    public int getPage() {
        return page;
    }

    /**
     * While the job runs this field holds its progress, so the page index it held is overwritten.
     */
    public void setPage(int value) {
        page = value;
    }

    public String getKey() {
        return key;
    }

    public Item3 getLibrary() {
        return library;
    }

    public java.io.File getFile() {
        return file;
    }

    /** The type of the files the job writes. */
    public FileFilter2 getEntry() {
        return entry;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        title = value;
    }
}
