package unnamed;

/** Told which entry of a data tree was selected. */
public interface SelectionListener3 {

    /**
     * Called with the data tree entry that was selected.
     */
    void selected(Origin entry);
}
