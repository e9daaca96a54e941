package unnamed;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * The program's watch over the shared folders, as its windows use it: the folders watched under their names (the
 * archive folder is the primary one), and, where the application's {@link Config5} is given, its validation mode
 * and its validator as the handler of the shared files.
 */
public class ValidationWatcher {

    /** The names of the watched folders. */
    public static final String primaryName = Config5.primaryName;
    public static final String secondaryName = Config5.secondaryName;

    private final Map<String, File> watched = Collections.synchronizedMap(new HashMap<>());

    private final SharedFileHandler validator = new SharedFileHandler();

    private final Config5 config;

    /** A watch of its own, with no validation. */
    public ValidationWatcher() {
        this(null);
    }

    public ValidationWatcher(Config5 config) {
        this.config = config;
    }

    public ValidationMode getMode() {
        return config == null ? null : config.getMode();
    }

    /**
     * The handler of the shared files: with a Config5, the one that sends them to its validator (null when
     * documents are not validated); else the handler of the primary folder.
     */
    public SharedFileHandler getValidator() {
        if (config == null) {
            return validator;
        }
        DocumentStore store = config.getValidator();
        return store == null ? null : new SharedFileHandler(store);
    }

    public void setWatchedFile(String name, File file) {
        watched.put(name, file);
        if (config != null) {
            config.setWatchedFile(name, file);
        } else if (Objects.equals(primaryName, name)) {
            validator.setRoot(file);
        }
    }

    /** The folder watched under <code>name</code>; null when none is. */
    public File getWatchedFile(String name) {
        return watched.get(name);
    }
}
