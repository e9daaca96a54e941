package unnamed;

/**
 * The progress of a task, as named values (its category, level, index and done share).
 */
public class ProgressEvent {

    private final Properties2 properties;

    public ProgressEvent(Properties2 properties) {
        // The properties are kept as given; later changes by the sender show through.
        this.properties = properties;
    }

    public Properties2 getProperties() {
        return properties;
    }
}
