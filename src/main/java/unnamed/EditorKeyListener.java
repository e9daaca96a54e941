/*
 * Revalidates the project dialog's input after every key release in the watched component.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EditorKeyListener extends KeyAdapter {
  
  final ProjectDialog owner;
  
  EditorKeyListener(ProjectDialog owner) {
    super();
    this.owner = owner;
  }
  
  @Override
  public void keyReleased(KeyEvent evt) {
    this.owner.validateInput();
  }
}
