/*
 * Handles right-clicks on the main window's sample table, acting on the selected cell's column as
 * found through owner.indexByLabel. On one column it asks for confirmation, removes the selected
 * Waypoint from both the table model and owner.group, and renumbers the remaining samples. On
 * another it opens a small frame for editing that Waypoint's duration, shown in the unit
 * FormHelper.largestTimeUnit picks. On Done it sets, adds to or subtracts from the duration and
 * writes the formatted result back to the clicked cell. All labels and layout constraints come
 * from the static strings table built when the class loads.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import geometry.Point2F;
import net.miginfocom.swing.MigLayout;

class AmountEditListener implements MouseListener {

   /**
    * Main window whose table, tableModel, group and indexByLabel this listener reads and changes.
    */
   final MainWindow3 owner;


   AmountEditListener(MainWindow3 owner) {
      this.owner = owner;
   }


   /*
    * (non-Javadoc)
    * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
    */
   public void mouseClicked(MouseEvent e) {
   }


   /*
    * (non-Javadoc)
    * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
    */
   public void mousePressed(MouseEvent e) {
      Point2F p = new Point2F(e.getX(), e.getY());
      // row and column numbers
      int row, col;

      switch (e.getButton()) {
         case MouseEvent.BUTTON1:
            // left button
            break;
         case MouseEvent.BUTTON3:
            // right button
            row = owner.table.getSelectedRow();
            col = owner.table.getSelectedColumn();
            // JTable reports -1 when no row is selected, so a right-click with no selection does
            // nothing.
            if (row < 0)
               break;

            // The sample at the selected row's index, which relies on table rows and group.items
            // being in the same order; both branches below act on this one sample.
            Waypoint s = owner.group.items.get(row);

            // remove the selected sample after confirmation
            if (col == owner.indexByLabel.get(strings[8])) {
               String msg = strings[22];
               int dialogResult = JOptionPane.showConfirmDialog(owner, msg, strings[23],
                  JOptionPane.YES_NO_OPTION);
               // user clicks yes
               if (dialogResult == JOptionPane.YES_OPTION) {
                  // remove the sample from the table
                  owner.tableModel.removeRow(row);
                  // remove sample from sample group
                  owner.group.remove(s);
                  // re-set the indices of samples
                  int index = 0;
                  // Indices are reset after a removal so samples and table numbering stay
                  // contiguous from 0.
                  for (Waypoint s2 : owner.group.getSamples()) {
                     s2.setIndex(index);
                     // Writes index into column 0 of row index, e.g. after removing row 1 of three
                     // samples the remaining rows read 0 and 1.
                     owner.tableModel.setValueAt(index, index, 0);
                     // increment the index
                     index++;
                  }
               }
            }
            else if (col == owner.indexByLabel.get(strings[25])) {
               JFrame frame = new JFrame(strings[4]);

               JPanel mainPnl = new JPanel();

               JPanel durationPanel = new JPanel();
               mainPnl.add(durationPanel, strings[17]);
               durationPanel.setLayout(new MigLayout("", strings[20],
                  strings[24]));
               durationPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED,
                  Color.DARK_GRAY, null), strings[16], TitledBorder.CENTER,
                  TitledBorder.TOP, null, null));
               JLabel lblNewLabel = new JLabel(strings[15]);
               durationPanel.add(lblNewLabel, strings[21]);

               long duration = s.getDuration();
               AmountUnit unit = FormHelper.largestTimeUnit(duration);
               // Divides the raw duration by the raw size of one unit, convert(1, unit), so the
               // field shows the amount in that unit; the Done handler reverses this with
               // convert(n, u).
               double dbl = duration / AmountUnit.convert(1, unit);
               // editable duration field
               JTextField amountField = new JTextField();
               amountField.setText(dbl + "");
               amountField.setColumns(10);
               durationPanel.add(amountField, strings[6]);
               // combo box containing units
               JComboBox<AmountUnit> comboBox = new JComboBox<>(AmountUnit.values());
               // Preselects the same unit used for the field so the shown number and unit agree.
               comboBox.setSelectedItem(unit);
               durationPanel.add(comboBox, strings[2]);
               // combo box containing operations
               String[] items = {strings[19], strings[7], strings[14]};
               JComboBox<String> operationsBox = new JComboBox<>(items);
               durationPanel.add(operationsBox, strings[1]);

               JPanel buttonPanel = new JPanel();
               mainPnl.add(buttonPanel, strings[18]);

               // click to apply edit
               JButton btnDone = new JButton(strings[26]);
               // Runs when Done is pressed; non-numeric text makes Double.parseDouble throw,
               // leaving the sample unchanged and the frame open.
               btnDone.addActionListener(ev -> {
                  double n = Double.parseDouble(amountField.getText());
                  AmountUnit u = (AmountUnit)comboBox.getSelectedItem();
                  // Converts the entered amount back to the duration's raw scale; the long cast
                  // drops any fractional part.
                  long x = (long)AmountUnit.convert(n, u);
                  String oper = (String)operationsBox.getSelectedItem();

                  long d;

                  // Each branch writes the new duration to both the sample and the clicked cell,
                  // then hides the frame; a choice matching none of the three compared labels
                  // resets the duration to 0.
                  if (oper.equals(strings[11])) {
                     d = x;
                     // apply the change
                     s.setDuration(d);
                     owner.tableModel.setValueAt(FormHelper.formatDuration(d), row, col);
                     frame.setVisible(false);
                     return;
                  }

                  if (oper.equals(strings[5])) {
                     // adding the new duration to existing
                     d = s.getDuration() + x;
                     // apply the change
                     s.setDuration(d);
                     owner.tableModel.setValueAt(FormHelper.formatDuration(d), row, col);
                     frame.setVisible(false);
                     return;
                  }

                  if (oper.equals(strings[12])) {
                     // subtracting the new duration from the existing
                     d = s.getDuration() - x;
                  }
                  else {
                     d = 0L;
                  }

                  // apply the change
                  s.setDuration(d);
                  owner.tableModel.setValueAt(FormHelper.formatDuration(d), row, col);
                  frame.setVisible(false);
               });

               buttonPanel.setLayout(new MigLayout("", strings[13],
                  strings[10]));
               buttonPanel.add(btnDone, strings[9]);

               JButton btnCancel = new JButton(strings[3]);
               btnCancel.addActionListener(ev -> frame.setVisible(false));
               buttonPanel.add(btnCancel, strings[0]);

               frame.setAlwaysOnTop(true);
               frame.setBounds(100, 100, 450, 200);
               frame.add(mainPnl);
               // setBounds fixes the 450x200 size, then this centres the frame on screen,
               // overriding the 100,100 position.
               frame.setLocationRelativeTo(null);
               // Closing through the title bar disposes the frame, whereas Done and Cancel only
               // hide it.
               frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
               frame.setVisible(true);
            }

            break;
         default:
            break;
      }
   }


   /*
    * (non-Javadoc)
    * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
    */
   public void mouseReleased(MouseEvent e) {
   }


   /*
    * (non-Javadoc)
    * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
    */
   public void mouseEntered(MouseEvent e) {
   }


   /*
    * (non-Javadoc)
    * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
    */
   public void mouseExited(MouseEvent e) {
   }


   /**
    * Labels and layout constraints indexed by the handlers above, filled once when the class
    * loads.
    */
   private static final String[] strings;
   static {
      String[] s = new String[27];
      int SIZE = 0;
      // two encoded blocks; every entry after the first of a block is preceded by its length
      String data = "";
      int length = "".length();
      // n is the length of a block's first entry; each later length is read from the data itself.
      int n = 25;
      int pos = -1;
      int seed = 72;
      boolean lastBlock = false;

      // fix the strings
      while (length > 0) {
         pos++;
         // pos was pre-incremented past the length char (from -1 to 0 for the first entry), so
         // this takes the n chars of one entry.
         char[] c = data.substring(pos, pos + n).toCharArray();
         int i = 0;
         do {
            int key;
            switch (i % 7) {
               case 0:
                  key = 27;
                  break;
               case 1:
                  key = 123;
                  break;
               case 2:
                  key = 58;
                  break;
               case 3:
                  key = 35;
                  break;
               case 4:
                  key = 90;
                  break;
               case 5:
                  key = 127;
                  break;
               default:
                  key = 64;
                  break;
            }
            // Each char is XORed with seed ^ key, the key cycling through seven values by i % 7;
            // e.g. in the first block, i = 0 uses 72 ^ 27 = 83.
            c[i] ^= seed ^ key;
            i++;
         } while (i < c.length);

         s[SIZE++] = new String(c).intern();

         // Moves pos onto the next entry's length char; if it is still inside the block, that
         // char's value becomes the next n.
         if ((pos += n) < length) {
            n = data.charAt(pos);
            continue;
         }
         // After the second block the table is complete; otherwise the loop restarts with the
         // second block's parameters.
         if (lastBlock)
            break;

         // switch to the second block
         data = "";
         length = "".length();
         n = 5;
         pos = -1;
         seed = 43;
         lastBlock = true;
      }

      strings = s;
   }
}
