package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.io.FileUtils;

/**
 * File helpers for the program's output files.
 */
public class Uuid {

    /** Opens <code>file</code> for writing, making its folder when it is missing. */
    public static OutputStream openOutputStream(File file) throws IOException {
        return FileUtils.openOutputStream(file);
    }
}
