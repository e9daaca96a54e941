package unnamed.events;

import unnamed.ChangeEvent2;

/** Told when a model that it edits changes. */
public interface ModelChangeListener extends java.util.EventListener {
    /**
     * The interface extends EventListener so it can be kept in Swing's listener lists.
     */
    void modelChanged(ChangeEvent2 event);
}
