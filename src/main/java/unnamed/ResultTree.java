package unnamed;

import java.util.ArrayList;

/**
 * The table of the data window: the entries of a data tree, filtered as the data window's filter panel asks.
 */
public class ResultTree extends ItemTable {

    private static final long serialVersionUID = 1L;

    public ResultTree(DataTree tree, FileTreeModel model, Properties2 options, boolean autoResize, int rows,
            Properties2 titles, Properties2 widths, ArrayList<Properties2> entries, Properties2 settings) {
        // Every setting goes to ItemTable unchanged; this class adds only expandAll.
        super(tree, model, options, autoResize, rows, titles, widths, entries, settings);
    }

    /** Widens every column to show its content in full. */
    public void expandAll() {
        packAll();
    }
}
