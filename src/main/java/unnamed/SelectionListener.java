package unnamed;

/**
 * Listens to changes, among them changes of the selection.
 */
public interface SelectionListener {

    /**
     * Must be implemented; view events are ignored unless overridden.
     */
    void onChange(ChangeEvent2 event);

    /** Told of a change of a view (as its selection); listeners that follow views take it. */
    default void onChange(ViewEvent event) {
    }
}
