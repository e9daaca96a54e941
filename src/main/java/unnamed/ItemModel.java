package unnamed;

import java.util.List;

/**
 * The rows of a table of jobs.
 */
public class ItemModel {
    private final List<Row> rows;

    public ItemModel(List<Row> rows) {
        // The list is kept as given, so the caller's changes show here.
        this.rows = rows;
    }

    public Row getRow(int index) {
        return rows.get(index);
    }
}
