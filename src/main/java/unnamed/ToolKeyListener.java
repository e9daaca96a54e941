/*
 * Refreshes the owning toolbar panel after every key release in the watched component.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ToolKeyListener extends KeyAdapter {
  
  final ToolbarPanel owner;
  
  ToolKeyListener(ToolbarPanel owner) {
    super();
    this.owner = owner;
  }
  
  @Override
  public void keyReleased(KeyEvent evt) {
    this.owner.refresh();
  }
}
