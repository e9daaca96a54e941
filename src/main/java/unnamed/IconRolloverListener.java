package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Swaps the owner's toggle icon on hover. It shows the rollover icon while the mouse is over the
 * toggle and its disabled icon, used here as the resting image, once the mouse leaves.
 */
class IconRolloverListener extends MouseAdapter {
  
  final ViewOptionsPanel owner;
  
  IconRolloverListener(ViewOptionsPanel owner) {
    super();
    this.owner = owner;
  }
  
  @Override
  public void mouseEntered(MouseEvent evt) {
    this.owner.itemToggle.setIcon(this.owner.itemToggle.getRolloverIcon());
  }

  @Override
  public void mouseExited(MouseEvent evt) {
    this.owner.itemToggle.setIcon(this.owner.itemToggle.getDisabledIcon());
  }
}
