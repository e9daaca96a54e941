package unnamed;

import java.io.File;

/**
 * The program's watch over the shared folders, as its windows use it: the {@link Config5} of the application, its
 * validation mode, and its validator as the handler of the shared files.
 */
public class ValidationWatcher {

    /** The names of the watched folders. */
    public static final String primaryName = Config5.primaryName;
    public static final String secondaryName = Config5.secondaryName;

    private final Config5 config;

    public ValidationWatcher(Config5 config) {
        this.config = config;
    }

    public ValidationMode getMode() {
        return config.getMode();
    }

    /** The handler that sends the shared files to the validator; null when documents are not validated. */
    public SharedFileHandler getValidator() {
        DocumentStore store = config.getValidator();
        return store == null ? null : new SharedFileHandler(store);
    }

    public void setWatchedFile(String name, File path) {
        config.setWatchedFile(name, path);
    }
}
