/*
 * Adds no behaviour of its own: the constructor hands every argument unchanged to PrimaryTable,
 * which does all the table work.
 */
package unnamed;

import java.util.ArrayList;

/** One of the main window's project tables (see {@link PrimaryTable}). */
public class ThirdTable extends PrimaryTable {
    private static final long serialVersionUID = 1L;

    public ThirdTable(ModelHolder holder, FileTreeModel model, String[] columns, Properties2 settings, boolean useTree,
            int treeColumn, Properties2 typeCodes, Properties2 colorPalettes, ArrayList colorTrie, Properties2 iconPads) {
        // The argument order must match PrimaryTable's constructor exactly.
        super(holder, model, columns, settings, useTree, treeColumn, typeCodes, colorPalettes, colorTrie, iconPads);
    }
}
