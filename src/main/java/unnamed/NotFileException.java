package unnamed;

import java.io.File;

/** A project file to load that is not there, or not a file. */
public class NotFileException extends LoadException {

    private static final long serialVersionUID = 1L;

    public NotFileException(File file) {
        // Keeps the file that was missing or not a file.
        super(file);
    }
}
