package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Shows the given popup menu at the mouse position within the clicked component. The trigger is
 * tested on both press and release because platforms differ on which of the two is the popup
 * trigger.
 */
class PopupMenuMouseListener extends MouseAdapter {

  private final JPopupMenu popupMenu;
  
  PopupMenuMouseListener(JPopupMenu popupMenu) {
    super();
    this.popupMenu = popupMenu;
  }

  @Override
  public void mousePressed(MouseEvent evt) {
    if (evt.isPopupTrigger()) {
      this.showPopup(evt);
    }
  }

  @Override
  public void mouseReleased(MouseEvent evt) {
    if (evt.isPopupTrigger()) {
      this.showPopup(evt);
    }
  }

  private void showPopup(MouseEvent evt) {
    this.popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
  }
}
