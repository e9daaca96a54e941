package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Typing in the watched field selects the custom option if it isn't already selected, then updates
 * the path, so updatePath always sees the custom choice as selected.
 */
class OptionKeyListener extends KeyAdapter {
  
  final PathPickerPanel owner;
  
  OptionKeyListener(PathPickerPanel owner) {
    super();
    this.owner = owner;
  }
  
  @Override
  public void keyReleased(KeyEvent evt) {
    if (!this.owner.customButton.isSelected()) {
      this.owner.customButton.setSelected(true);
    }
    this.owner.updatePath();
  }
}
