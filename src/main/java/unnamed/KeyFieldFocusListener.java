package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/** Selects the text of the key field when it gets the focus, so that a key typed or pasted replaces it. */
class KeyFieldFocusListener extends FocusAdapter {

    final KeyEntryDialog owner;

    KeyFieldFocusListener(KeyEntryDialog owner) {
        this.owner = owner;
    }

    @Override
    public void focusGained(FocusEvent e) {
        // Runs on each focus gain, not just the first, so returning to the field selects again.
        owner.keyTextField.selectAll();
    }
}
