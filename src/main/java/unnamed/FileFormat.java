package unnamed;

/**
 * A group that the project files its items in (a project's settings, an entry, a data source): what the
 * item lists and the format choosers show, and what an editor panel edits.
 */
public interface FileFormat extends ColumnFactory {

    /** The name the lists show. */
    String getName();

    /** True for the group that choosers pick when none is chosen. */
    default boolean isPreferred() {
        return false;
    }

    /** True if <code>other</code> stands for the same group as this one. */
    default boolean isSameAs(FileFormat other) {
        // Plain equality by default; a group with more than one instance needs to override it.
        return equals(other);
    }
}
