package unnamed;

/**
 * Tells the listeners of a filter panel what its filter is now: its values carry the filter
 * expression (a {@link Group}), or are none when the filter was cleared.
 */
public class FilterEvent {

    private final Properties2 values;

    public FilterEvent(Properties2 values) {
        this.values = values;
    }

    public Properties2 getValues() {
        return values;
    }

    /** The filter expression carried, or <code>null</code> when there is none. */
    public Group getExpression() {
        if (values != null) {
            // The first Group the values yield wins, so with several their order decides.
            for (Object value : values.values()) {
                if (value instanceof Group) {
                    return (Group) value;
                }
            }
        }
        return null;
    }
}
