/*
 * Refreshes the owning transform panel's label after every key release in the watched component,
 * so the label follows typed input.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DialogKeyListener extends KeyAdapter {
  
  final TransformPanel owner;
  
  DialogKeyListener(TransformPanel owner) {
    super();
    this.owner = owner;
  }
  
  @Override
  public void keyReleased(KeyEvent evt) {
    this.owner.refreshLabel();
  }
}
