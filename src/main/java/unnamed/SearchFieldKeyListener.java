package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Handles keys in the filter panel's field. A press clears the placeholder and signals focus to
 * the owner, and a release reports the input change.
 */
class SearchFieldKeyListener extends KeyAdapter {
  
  final FilterPanel2 owner;
  
  SearchFieldKeyListener(FilterPanel2 owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void keyPressed(KeyEvent evt) {
    if (this.owner.textField.getText().equals(this.owner.defaultText)) {
      this.owner.textField.setText("");
    }
    if (this.owner.owner != null) this.owner.owner.onFocusGained();
  }

  @Override
  public void keyReleased(KeyEvent evt) {
    // Escape releases are not reported. A Ctrl+V release trims surrounding whitespace from the
    // pasted text before the change is reported.
    if (evt.getKeyCode() != KeyEvent.VK_ESCAPE) {
      if (evt.isControlDown() && evt.getKeyCode() == KeyEvent.VK_V) {
        this.owner.textField.setText(this.owner.textField.getText().trim());
      }
      this.owner.onInputChanged();
    }
  }

  @Override
  public void keyTyped(KeyEvent evt) {
  }
}
