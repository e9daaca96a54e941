package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Shows the password as plain text while the mouse button is held down. An echo char of 0 makes a
 * password field display its real text, and release restores the bullet mask.
 */
class PasswordRevealMouseListener extends MouseAdapter {
  
  final PasswordDialog owner;
  
  PasswordRevealMouseListener(PasswordDialog owner) {
    super();
    this.owner = owner;
  }
  
  @Override
  public void mousePressed(MouseEvent evt) {
    this.owner.passwordField.setEchoChar('\0');
  }

  @Override
  public void mouseReleased(MouseEvent evt) {
    this.owner.passwordField.setEchoChar('\u2022');
  }
}
