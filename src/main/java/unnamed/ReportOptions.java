package unnamed;

import java.nio.file.Path;

/**
 * What a shared files report holds: whether reports are off, whether only deleted files count, and the
 * folder the files came from.
 */
public class ReportOptions {

    /**
     * Public fields, all false or null until set.
     */
    public boolean noReports;
    public boolean onlyDeleted;
    /**
     * Null until a folder is set.
     */
    public Path origin;

    /** Whether the shared folder was found, so that a count of the files may mark them for updating. */
    public boolean ready;

    /** Whether the files of the project alone are taken in. */
    public boolean includeSelected;
}
