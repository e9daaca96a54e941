/*
 * Re-evaluates the owning import dialog's OK button each time a key is released in the watched
 * component.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ControllerKeyListener extends KeyAdapter {
  
  final ImportDialog owner;
  
  ControllerKeyListener(ImportDialog owner) {
    super();
    this.owner = owner;
  }
  
  @Override
  public void keyReleased(KeyEvent evt) {
    this.owner.updateOkButton();
  }
}
