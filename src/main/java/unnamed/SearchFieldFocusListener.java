/*
 * Gives the filter panel's text field placeholder behaviour. On focus it saves the background,
 * switches to the theme's focus color and clears the default text. On blur it refills an empty
 * field with the default text and restores the saved color. The panel's owner, when present, is
 * notified of both changes.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class SearchFieldFocusListener extends FocusAdapter {
  
  final FilterPanel2 owner;
  
  SearchFieldFocusListener(FilterPanel2 owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void focusGained(FocusEvent evt) {
    // This must be saved before the next line overwrites the background.
    this.owner.highlightColor = this.owner.textField.getBackground();
    this.owner.textField.setBackground(Theme.focusBackground);
    if (this.owner.textField.getText().equals(this.owner.defaultText)) {
      this.owner.textField.setText("");
    }
    if (this.owner.owner != null) {
      this.owner.owner.onFocusGained();
    }
  }

  @Override
  public void focusLost(FocusEvent evt) {
    if (this.owner.textField.getText().equals("")) {
      this.owner.textField.setText(this.owner.defaultText);
    }
    this.owner.textField.setBackground(this.owner.highlightColor);
    if (this.owner.owner != null) {
      this.owner.owner.onFocusLost();
    }
  }
}
