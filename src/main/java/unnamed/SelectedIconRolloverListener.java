package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Selected-state counterpart of the icon rollover listener. The toggle's selected icon becomes its
 * rollover-selected icon on hover and its disabled-selected icon when the mouse leaves.
 */
class SelectedIconRolloverListener extends MouseAdapter {
  
  final ViewOptionsPanel owner;
  
  SelectedIconRolloverListener(ViewOptionsPanel owner) {
    super();
    this.owner = owner;
  }
  
  @Override
  public void mouseEntered(MouseEvent evt) {
    this.owner.itemToggle.setSelectedIcon(this.owner.itemToggle.getRolloverSelectedIcon());
  }

  @Override
  public void mouseExited(MouseEvent evt) {
    this.owner.itemToggle.setSelectedIcon(this.owner.itemToggle.getDisabledSelectedIcon());
  }
}
