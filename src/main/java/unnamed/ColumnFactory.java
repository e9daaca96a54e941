package unnamed;

/**
 * A value that an editor panel edits.
 */
public interface ColumnFactory {

    /** The column of the default value of an object. */
    Column DEFAULT = ColumnKind.DEFAULT;

    /** The value of <code>column</code>; null if there is none. */
    default Object getValue(Column column) {
        // With this default every value is null.
        return null;
    }

    /** What the edited object is called: its name. */
    default String label() {
        // A missing name is labelled "null", because String.valueOf gives that for null.
        return String.valueOf(getValue(Column.NAME));
    }

    /** How the control of <code>column</code>'s value shows for the row <code>rowKey</code>: changeable unless told otherwise. */
    default ButtonState render(Column column, Object rowKey) {
        // By default every control shows as changeable, whatever the column and row.
        return ButtonState.ENABLED;
    }
}
