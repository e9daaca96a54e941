/*
 * Opens a context action for a right-click on the WaypointEditorFrame's table, chosen by the
 * selected column. Column 0 looks up an Account2 by its id and column 1 a Category3 by name, each
 * shown in a ContextMenu at the click point. Column 2 opens an EntryListFrame for the Budget found
 * by name. Left and middle clicks do nothing.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import geometry.Point2F;

/**
 * Custom table listener.
 * 
 * @see ContextMenu
 */
class TableClickListener implements MouseListener {
   final WaypointEditorFrame panel;


   TableClickListener(WaypointEditorFrame panel) {
      this.panel = panel;
   }


   public void mouseClicked(MouseEvent e) {}


   public void mousePressed(MouseEvent e) {
      // row & column numbers
      int row, col;
      // click position
      Point2F p = new Point2F(e.getX(), e.getY());

      switch (e.getButton()) {
         case MouseEvent.BUTTON1:
         case MouseEvent.BUTTON2:
            // don't open menu on left or middle click
            break;
         case MouseEvent.BUTTON3:
            // right button
            row = panel.table.getSelectedRow();
            col = panel.table.getSelectedColumn();

            // set the first column
            if (col == 0) {
               // get selected account
               int accountId = (int)panel.table.getValueAt(row, col);
               // search for the account
               Account2 a = panel.selection.find(accountId + "");

               ContextMenu menu = new ContextMenu(panel.table, a, (int)p.x, (int)p.y);
               new MenuPresenter(menu).show();
            }

            if (col == 1) {
               String d = (String)panel.table.getValueAt(row, col);
               Category3 t = panel.objectsByName.get(d);

               ContextMenu menu = new ContextMenu(panel.table, t, (int)p.x, (int)p.y);
               new MenuPresenter(menu).show();
            }

            if (col == 2) {
               String d = (String)panel.table.getValueAt(row, col);
               Budget b = panel.pathsByName.get(d);
               // Unlike the other columns this opens a window instead of a menu, and each
               // right-click creates a new frame.
               new EntryListFrame(panel.project, b).setVisible(true);
            }
            break;
         default:
            break;
      }
   }


   public void mouseReleased(MouseEvent e) {}


   public void mouseEntered(MouseEvent e) {}


   public void mouseExited(MouseEvent e) {}
}
