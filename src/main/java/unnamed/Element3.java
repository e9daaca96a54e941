package unnamed;

/** What a script runs on: something with values by column. */
public interface Element3 {

    /** The value of <code>column</code>; null if none. */
    Object getValue(Column column);

    /** The value of <code>column</code> as text; null if none. */
    default String getString(Column column) {
        Object value = getValue(column);
        // A null value stays null rather than becoming "null".
        return value == null ? null : value.toString();
    }
}
