package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ToolKeyListener extends KeyAdapter {
  
  final Toolbar owner;
  
  ToolKeyListener(Toolbar owner) {
    super();
    this.owner = owner;
  }
  
  @Override
  public void keyReleased(KeyEvent evt) {
    this.owner.refresh();
  }
}
