package unnamed;

/**
 * A property of a shape that a table shows in a column.
 */
public interface Column {

    /** The columns every object of a property panel has. */
    Column NAME = new Named("NAME");
    /**
     * Records compare by name, so a new Named("NAME") equals Column.NAME.
     */
    Column CREATOR = new Named("CREATOR");
    Column DATE_CREATED = new Named("DATE_CREATED");
    Column EXPORT = new Named("EXPORT");

    /** A column known by its name. */
    record Named(String name) implements Column {
        @Override
        public String toString() {
            // This gives the bare name instead of the record's "Named[name=NAME]".
            return name;
        }
    }

    /** The kind of value of the column; null where it is none of the kinds of {@link ColumnType}. */
    default ColumnType getType() {
        return null;
    }

    /** This column as a <code>type</code>, null if it is of another type. */
    default <T> T asType(Class<T> type) {
        // A type the column does not have gives null, not an exception.
        return type.isInstance(this) ? type.cast(this) : null;
    }

    /** Same as {@link #asType}. */
    default <T> T as(Class<T> type) {
        return asType(type);
    }

    /** Same as {@link #asType}. */
    default <T> T get(Class<T> type) {
        return asType(type);
    }
}
