package unnamed;

import java.util.ArrayList;

import javax.swing.Icon;

/**
 * A project table: the rows of its holder's data, one column a name, kept to the rows its filter matches; with a
 * tree column, whose cells show the expanded or collapsed icon of their row.
 */
public class PrimaryTable extends SortableTable {
    private static final long serialVersionUID = 1L;

    final ModelHolder holder;
    final Properties2 settings;
    final boolean useTree;
    final int treeColumn;
    final Properties2 typeCodes;
    final Properties2 colorPalettes;
    final ArrayList colorTrie;
    final Properties2 iconPads;
    /**
     * Both icons stay null until set, so renderers that draw the tree column must allow for a
     * missing icon.
     */
    private Icon expandedIcon;
    private Icon collapsedIcon;

    public PrimaryTable(ModelHolder holder, FileTreeModel model, String[] columns, Properties2 settings, boolean useTree,
            int treeColumn, Properties2 typeCodes, Properties2 colorPalettes, ArrayList colorTrie, Properties2 iconPads) {
        super(null, model);
        this.holder = holder;
        this.settings = settings;
        this.useTree = useTree;
        this.treeColumn = treeColumn;
        this.typeCodes = typeCodes;
        this.colorPalettes = colorPalettes;
        this.colorTrie = colorTrie;
        this.iconPads = iconPads;
    }

    /** The column drawn as a tree, or -1 when the table is flat. */
    public int getRendererColumn() {
        // A tree column at or past the column count gives a flat table (-1) rather than an index
        // the table does not have; the answer can change as columns are added or removed.
        return useTree && treeColumn < getColumnCount() ? treeColumn : -1;
    }

    public Icon getExpandedIcon() {
        return expandedIcon;
    }

    public void setExpandedIcon(Icon icon) {
        this.expandedIcon = icon;
    }

    public Icon getCollapsedIcon() {
        return collapsedIcon;
    }

    public void setCollapsedIcon(Icon icon) {
        this.collapsedIcon = icon;
    }
}
