package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JOptionPane;

import geometry.Point2F;

class TableMouseListener4 implements MouseListener {
   final ScenePropertiesDialog view;


   TableMouseListener4(ScenePropertiesDialog view) {
      this.view = view;
   }


   public void mousePressed(MouseEvent e) {
      // mouse coordinate
      Point2F p = new Point2F(e.getX(), e.getY());
      // table row and column numbers
      int row, col;

      switch (e.getButton()) {
         case MouseEvent.BUTTON1:
            break;
         case MouseEvent.BUTTON3:
            // get the table row & column numbers
            row = view.table.getSelectedRow();
            col = view.table.getSelectedColumn();

            if (col == 0) {
               // account column; remove the account after confirmation
               int id = -1;
               String accountId = (String)view.tableModel.getValueAt(row, col);
               // search for the account in the scene
               Account2 account = view.scene.find(accountId);

               int result = JOptionPane.showConfirmDialog(view, strings[0], strings[1],
                  JOptionPane.YES_NO_OPTION);
               // stop unless the user says yes
               if (result != JOptionPane.YES_OPTION)
                  return;
               // remove the row from the table
               view.tableModel.removeRow(row);
               // remove account from the scene
               view.scene.remove(account);
            }

            if (col == 2) {
               // category column
               String categoryName = (String)view.table.getValueAt(row, col);
               // get the category object
               Category3 category = (Category3)view.itemEditor.getItemsByName().get(categoryName);

               // set up the context menu
               ContextMenu m = new ContextMenu(e.getComponent(), category, (int)p.x, (int)p.y);
               // show the menu
               new MenuPresenter(m).show();
            }

            if (col == 3) {
               String budgetName = (String)view.table.getValueAt(row, col);
               // fetch budget object
               Budget budget = (Budget)view.itemEditor.getLayersByName().get(budgetName);

               // initialise context menu
               ContextMenu m = new ContextMenu(e.getComponent(), budget, (int)p.x, (int)p.y);
               // show the menu
               new MenuPresenter(m).show();
            }
            break;
         default:
            break;
      }
   }


   public void mouseClicked(MouseEvent e) {}


   public void mouseReleased(MouseEvent e) {}


   public void mouseEntered(MouseEvent e) {}


   public void mouseExited(MouseEvent e) {}


   private static final String[] strings;
   static {
      String[] s = new String[2];
      int SIZE = 0;
      // every entry after the first is preceded by its length
      String data = "";
      int length = "".length();
      int n = 34;
      int pos = -1;

      // fix the strings
      while (length > 0) {
         pos++;
         char[] c = data.substring(pos, pos + n).toCharArray();
         int i = 0;
         do {
            int key;
            switch (i % 7) {
               case 0:
                  key = 7;
                  break;
               case 1:
                  key = 7;
                  break;
               case 2:
                  key = 45;
                  break;
               case 3:
                  key = 62;
                  break;
               case 4:
                  key = 79;
                  break;
               case 5:
                  key = 105;
                  break;
               default:
                  key = 20;
                  break;
            }
            c[i] ^= 103 ^ key;
            i++;
         } while (i < c.length);

         s[SIZE++] = new String(c).intern();

         if ((pos += n) < length) {
            n = data.charAt(pos);
            continue;
         }
         break;
      }

      strings = s;
   }
}
