package unnamed;

import javax.swing.Icon;

/**
 * What a tab's table is made for: its code (which its stored settings are found under), its source of
 * rows, and the tab's title, icon and tooltip. It is told the table made for it.
 */
public interface TableContext {

    /**
     * The key under which the table's stored settings are found.
     */
    String getCode();

    TabSource getSource();

    /**
     * Hands this context the table made for it.
     */
    void attachTable(SortableTable table);

    String getTitle();

    Icon getIcon();

    String getToolTip();
}
