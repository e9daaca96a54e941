package unnamed;

import java.io.File;

/** A project file of no format that can load it. */
public class NoFormatException extends LoadException {

    private static final long serialVersionUID = 1L;

    public NoFormatException(File file) {
        // Keeps the file the load failed on, through LoadException.
        super(file);
    }
}
