package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Lets the key entry dialog be confirmed only while its key field holds a key (not blank). */
class KeyFieldDocumentListener implements DocumentListener {

    final KeyEntryDialog owner;

    KeyFieldDocumentListener(KeyEntryDialog owner) {
        this.owner = owner;
    }

    private void update() {
        // Runs on every insert, removal and attribute change, so the button follows the text;
        // whitespace alone counts as blank.
        owner.confirmButton.setEnabled(!owner.keyTextField.getText().trim().isEmpty());
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        update();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        update();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        update();
    }
}
