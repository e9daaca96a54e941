/*
 * Refreshes the owning import dialog on every change to the watched document: inserts, removals
 * and attribute changes all call the same refresh, so any text change filters the table again.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Filters the shared-files table again as its filter text is typed. */
class FieldChangeListener implements DocumentListener {

    final ImportDialog2 owner;

    FieldChangeListener(ImportDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        owner.refresh();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        owner.refresh();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        owner.refresh();
    }
}
