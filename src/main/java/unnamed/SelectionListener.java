package unnamed;

/**
 * Listens to changes, among them changes of the selection.
 */
public interface SelectionListener {

    void onChange(ChangeEvent2 event);
}
