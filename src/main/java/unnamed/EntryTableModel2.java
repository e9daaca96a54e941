package unnamed;

/** The rows of an entry picker's linked entries; they are changed through the window's buttons, not in the cells. */
public class EntryTableModel2 extends ObjectTableModel {
    private static final long serialVersionUID = 1L;

    public EntryTableModel2(EntryPickerFrame frame, Object[][] rows, Object[] columns) {
        // ObjectTableModel holds the rows and columns, with the picker as owner.
        super(frame, rows, columns);
    }
}
