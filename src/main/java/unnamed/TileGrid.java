package unnamed;

/**
 * The grid of tiles that covers a sphere: columns around it, rows from pole to pole, and the rows in use
 * (those from <code>rows - rowLimit</code> up to <code>rowLimit</code>).
 */
public class TileGrid implements TileState {

    private final int columnCount;
    private final int rowCount;
    private final int rowLimit;

    /**
     * Stored unchecked. The rows in use run from rowCount - rowLimit up to rowLimit, so 10 rows
     * with limit 7 use rows 3 to 7.
     */
    public TileGrid(int columnCount, int rowCount, int rowLimit) {
        this.columnCount = columnCount;
        this.rowCount = rowCount;
        this.rowLimit = rowLimit;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getRowLimit() {
        return rowLimit;
    }
}
