/*
 * Pushes the FileFormat chosen in a ToggleButtonPanel's combo box to the App2 singleton whenever
 * that combo box fires an action.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class ComboSelectionListener implements ActionListener {
  final ToggleButtonPanel owner;

  ComboSelectionListener(ToggleButtonPanel owner) {
    this.owner = owner;
  }

  /**
   * performs onchange event
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    JComboBox cb = (JComboBox) e.getSource();
    // Only events from the owner's comboBox are handled; any other source returns with no effect.
    if (cb != owner.comboBox) {
      return;
    }
    FileFormat f = (FileFormat) owner.comboBox.getSelectedItem();
    // Skips the update while no App2 instance exists.
    if (App2.getInstance() == null) {
      return;
    }
    App2.getInstance().setFileFormat(f);
  }
}
