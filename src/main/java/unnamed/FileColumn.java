package unnamed;

import java.util.Date;

/**
 * The columns of the shared files table, in their order; the last one is hidden from the model.
 */
public enum FileColumn {
    /**
     * The empty title leaves the selection column without header text.
     */
    selectionColumn("", Boolean.class),
    stateColumn("State", Object.class),
    nameColumn("Name", String.class),
    fileNameColumn("File", String.class),
    projectNameColumn("Project", String.class),
    projectIdColumn("Project id", String.class),
    originUserColumn("From", String.class),
    originColumn("Origin", String.class),
    dateColumn("Date", Date.class),
    chargeColumn("Charge", Double.class),
    importedIdColumn("Imported id", String.class),
    filteredColumn("Filtered", Boolean.class),
    ignoredColumn("Ignored", Boolean.class),
    idColumn("Id", String.class),
    /**
     * Declaration order is the column order. byIndex, getIndex and getColumnIndex all use the
     * ordinal, so reordering constants moves columns.
     */
    subscriptionState("Transfer", String.class);

    private final String title;
    private final Class<?> type;

    FileColumn(String title, Class<?> type) {
        this.title = title;
        this.type = type;
    }

    public static FileColumn byIndex(int index) {
        // Throws ArrayIndexOutOfBoundsException for an index outside 0 to 14.
        return values()[index];
    }

    public String getTitle() {
        return title;
    }

    public Class<?> getType() {
        return type;
    }

    public int getIndex() {
        return ordinal();
    }

    /** Same as {@link #getIndex()}. */
    public int index() {
        return getIndex();
    }

    /** The column's place in the table. */
    public int getColumnIndex() {
        return ordinal();
    }
}
