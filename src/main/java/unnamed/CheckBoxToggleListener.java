/*
 * Shows or hides the dialog's fieldsPanel inside a container as a check box is ticked or cleared,
 * then lays out and repaints both the container and its parent.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

class CheckBoxToggleListener implements ActionListener {
   final ScenePropertiesDialog view;
   private final JPanel container;


   CheckBoxToggleListener(ScenePropertiesDialog view, JPanel container) {
      this.view = view;
      this.container = container;
   }


   public void actionPerformed(ActionEvent e) {
      JCheckBox box = (JCheckBox)e.getSource();
      if (!box.isSelected()) {
         // hide the fields panel
         container.remove(view.fieldsPanel);
      }
      else {
         // show the fields panel
         container.add(view.fieldsPanel, CheckBoxToggleListener.constraint);
      }

      // validate lays out the container again after its children change, and repaint(50L) asks for
      // a redraw within 50 ms; the parent gets the same so space taken or freed by the panel shows
      // around the container.
      container.validate();
      container.repaint(50L);

      container.getParent().validate();
      container.getParent().repaint(50L);
   }


   /**
    * Layout constraint used when re-adding fieldsPanel, built once at class load by XORing each
    * char with 28 ^ key, the key cycling through seven values.
    */
   private static final String constraint;
   static {
      char[] c = "".toCharArray();
      int i = 0;
      while (i < c.length) {
         int key = switch (i % 7) {
            case 0 -> 99;
            case 1 -> 98;
            case 2 -> 5;
            case 3 -> 110;
            case 4 -> 84;
            case 5 -> 74;
            default -> 115;
         };
         c[i] ^= 28 ^ key;
         i++;
      }

      constraint = new String(c).intern();
   }
}
