package unnamed;

/**
 * A property of a shape that a table shows in a column.
 */
public interface Column {

    /** This column as a <code>type</code>, null if it is of another type. */
    default <T> T asType(Class<T> type) {
        return type.isInstance(this) ? type.cast(this) : null;
    }
}
