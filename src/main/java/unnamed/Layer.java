package unnamed;

/** A row of a property panel: the property it shows, the object that has the property, and who hears of changes. */
public interface Layer {

    /** Where the row stands among its group's rows; -1 for no fixed place. */
    int getIndex();

    Column getSource();

    ColumnFactory getRenderer();

    Environment getListener();

    /** Adds the row's line (indented by <code>depth</code>) to <code>lines</code>. */
    default void appendTo(java.util.List<String> lines, int depth) {
        // Two spaces for each level: depth 0 adds none, depth 2 adds four. A negative depth makes
        // String.repeat throw.
        lines.add("  ".repeat(depth) + getSource());
    }

    /** The row's control: a label of its property where it has no other. */
    default javax.swing.JComponent createComponent() {
        // String.valueOf shows a null source as "null" rather than failing.
        return new javax.swing.JLabel(String.valueOf(getSource()));
    }
}
