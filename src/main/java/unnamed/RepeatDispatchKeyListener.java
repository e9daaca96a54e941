package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * On each key release, marks the settings dialog dirty and refreshes it, unless its updating flag
 * is set.
 */
class RepeatDispatchKeyListener extends KeyAdapter {
  
  final SettingsDialog2 owner;
  
  RepeatDispatchKeyListener(SettingsDialog2 owner) {
    this.owner = owner;
  }
  
  @Override
  public void keyReleased(KeyEvent evt) {
    if (!this.owner.updating) {
      this.owner.dirty = true;
      this.owner.refreshState();
    }
  }
}
