package unnamed;

import java.io.File;
import java.util.List;

/** Lists the files of a folder that a filter accepts. */
public final class FileFinder {

    private FileFinder() {
    }

    /** The files of <code>dir</code> (and of its sub-folders if <code>deep</code>) that <code>filter</code> accepts, sorted. */
    public static List<File> listFiles(File dir, FileFilter2 filter, boolean deep) {
        // The listing and sorting are done by DebugFlags.listFiles; this only passes the arguments
        // on.
        return DebugFlags.listFiles(dir, filter, deep);
    }
}
