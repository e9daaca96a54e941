package unnamed;

/**
 * An editor of the values of one class, registered with the editor panels.
 */
public interface PropertySource {

    /** The panel of <code>factory</code>'s values: its groups, one control a value. */
    javax.swing.JComponent createPanel(ColumnFactory factory);

    /** The groups of the panel: the main values, the registered actions, the record row. */
    Layer[] buildGroups(ColumnFactory factory);

    /** The panel as text, a line a row. */
    String describe(ColumnFactory factory);

    /**
     * The group of main values, one of those that buildGroups documents.
     */
    Group buildMainGroup(ColumnFactory factory);

    java.util.List<Layer> buildGroupList(ColumnFactory factory);

    Layer buildActionRow(ColumnFactory factory);
}
