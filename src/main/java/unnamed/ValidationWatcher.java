package unnamed;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the folders that the program watches for shared files, under their names; the archive folder is the
 * primary one.
 */
public class ValidationWatcher {

    /** The name of the archive folder that the settings dialog sets. */
    public static final String primaryName = "primary";

    private final Map<String, File> watched = new ConcurrentHashMap<>();

    private final SharedFileHandler validator = new SharedFileHandler();

    public void setWatchedFile(String name, File file) {
        watched.put(name, file);
        if (primaryName.equals(name)) {
            validator.setRoot(file);
        }
    }

    /** The handler of the shared files in the primary folder. */
    public SharedFileHandler getValidator() {
        return validator;
    }

    /** The folder watched under <code>name</code>; null when none is. */
    public File getWatchedFile(String name) {
        return watched.get(name);
    }
}
