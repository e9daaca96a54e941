package unnamed;

/**
 * Told when the shared file of an entry has changed.
 */
public interface EntryListener {

    void entryChanged();
}
