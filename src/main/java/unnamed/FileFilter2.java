package unnamed;

import java.io.File;

/** A filter of files by their extension. */
public interface FileFilter2 extends java.io.FileFilter {

    /** The extension with its dot, such as ".lock". */
    String getSuffix();

    @Override
    default boolean accept(File file) {
        return file.isFile() && file.getName().toLowerCase().endsWith(getSuffix().toLowerCase());
    }
}
