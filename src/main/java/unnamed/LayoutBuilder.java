package unnamed;

import java.awt.LayoutManager;

import net.miginfocom.swing.MigLayout;

/** Makes the layout of a panel from its layout, column and row constraints. */
public class LayoutBuilder {

    private final String layout;
    private final String columns;
    private final String rows;

    public LayoutBuilder(String layout, String columns, String rows) {
        this.layout = layout;
        this.columns = columns;
        this.rows = rows;
    }

    public LayoutManager build() {
        return new MigLayout(layout, columns, rows);
    }
}
