/*
 * Works like the plain dispatch listener but also sets vPathSet before refreshState runs, so the
 * refresh already sees that flag. It is skipped entirely while the dialog is updating.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DispatchWithHKeyListener extends KeyAdapter {
  
  final SettingsDialog2 owner;
  
  DispatchWithHKeyListener(SettingsDialog2 owner) {
    super();
    this.owner = owner;
  }
  
  @Override
  public void keyReleased(KeyEvent evt) {
    if (!this.owner.updating) {
      this.owner.dirty = true;
      this.owner.vPathSet = true;
      this.owner.refreshState();
    }
  }
}
