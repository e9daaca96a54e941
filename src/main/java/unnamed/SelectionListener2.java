package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Listens for selection changes and updates the editor. */
class SelectionListener2 implements ListSelectionListener {

    /** The Items dialog. */
    final ItemListDialog2 owner;

    /**
     * Instantiates a new SelectionListener.
     *
     * @param dialog the ItemsDialog
     */
    SelectionListener2(ItemListDialog2 dialog) {
        owner = dialog;
    }

    /**
     * Listens to the selection changes and updates the editor.
     *
     * @param lse {@inheritDoc}
     */
    @Override
    public void valueChanged(final ListSelectionEvent lse) {
        owner.refreshEditor();
    }
}
