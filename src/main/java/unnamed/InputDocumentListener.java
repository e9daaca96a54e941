/*
 * Calls the owner's validateInputs on every change to the watched document, so each insertion,
 * removal or attribute change triggers a full check.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Checks a conversion dialog's inputs again as its input path changes. */
class InputDocumentListener implements DocumentListener {

    final ConversionDialog owner;

    InputDocumentListener(ConversionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        owner.validateInputs();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        owner.validateInputs();
    }

    /**
     * Attribute changes in styled documents are checked the same way as edits.
     */
    @Override
    public void changedUpdate(DocumentEvent e) {
        owner.validateInputs();
    }
}
