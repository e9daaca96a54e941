package unnamed;

import java.io.File;

/** A project file that cannot be loaded. */
public class LoadException extends Exception {

    private static final long serialVersionUID = 1L;

    public LoadException(File file) {
        // String.valueOf gives "null" for a null file instead of throwing.
        super(String.valueOf(file));
    }
}
