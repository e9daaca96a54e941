package unnamed;

/**
 * A value that an editor panel edits.
 */
public interface ColumnFactory {

    /** How the control of <code>column</code>'s value shows for the row <code>rowKey</code>: changeable unless told otherwise. */
    default ButtonState render(Column column, Object rowKey) {
        return ButtonState.ENABLED;
    }
}
