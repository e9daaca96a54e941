package unnamed;

/** A row of a property panel: the property it shows, the object that has the property, and who hears of changes. */
public interface Layer {

    /** Where the row stands among its group's rows; -1 for no fixed place. */
    int getIndex();

    Column getSource();

    ColumnFactory getRenderer();

    Environment getListener();
}
