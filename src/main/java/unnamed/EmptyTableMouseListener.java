/*
 * Mouse listener for an EntryListFrame table that ignores every event: mousePressed builds the
 * click point, then switches on a button with only a default case.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import geometry.Point2F;

class EmptyTableMouseListener implements MouseListener {
   final EntryListFrame dialog;


   EmptyTableMouseListener(EntryListFrame dialog) {
      this.dialog = dialog;
   }


   public void mouseClicked(MouseEvent e) {}


   public void mouseEntered(MouseEvent e) {}


   public void mouseExited(MouseEvent e) {}


   public void mousePressed(MouseEvent e) {
      Point2F p = new Point2F(e.getX(), e.getY());
      // no button is handled yet
      switch (e.getButton()) {
         default:
            break;
      }
   }


   public void mouseReleased(MouseEvent e) {}
}
