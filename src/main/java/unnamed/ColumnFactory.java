package unnamed;

/**
 * A value that an editor panel edits.
 */
public interface ColumnFactory {
}
