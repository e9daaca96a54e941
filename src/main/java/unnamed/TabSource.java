package unnamed;

import java.util.List;

/**
 * The source of a tab's table: the application part that holds its rows, with the tab's title and tooltip.
 */
public abstract class TabSource extends AppContext3 {

    /** The rows of the table, one an entry. */
    public abstract List<Origin> getRows();

    /**
     * The title and tooltip of the tab that shows this source's table.
     */
    public abstract String getTitle();

    public abstract String getToolTip();
}
