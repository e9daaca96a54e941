package unnamed;

/** The status of a shared file against what was taken in from it: the file statuses under the import table's names. */
public final class ItemStatus {

    /**
     * The constants are FileStatus's own, so == holds between them and FileStatus values.
     */
    public static final FileStatus UNDEFINED = FileStatus.UNDEFINED;
    public static final FileStatus NEW = FileStatus.NEW;
    public static final FileStatus OUTDATED = FileStatus.OUTDATED;
    public static final FileStatus UP_TO_DATE = FileStatus.UP_TO_DATE;
    public static final FileStatus DELETED = FileStatus.DELETED;
    public static final FileStatus ERROR = FileStatus.ERROR;

    private ItemStatus() {
    }

    /**
     * The enum's values() returns a new array on each call.
     */
    public static FileStatus[] values() {
        return FileStatus.values();
    }
}
