/*
 * Works like the plain dispatch listener but also sets mPathSet before refreshState runs, so the
 * refresh already sees that flag. It is skipped entirely while the dialog is updating.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DispatchWithGKeyListener extends KeyAdapter {
  
  final SettingsDialog2 owner;
  
  DispatchWithGKeyListener(SettingsDialog2 owner) {
    super();
    this.owner = owner;
  }
  
  @Override
  public void keyReleased(KeyEvent evt) {
    if (!this.owner.updating) {
      this.owner.dirty = true;
      this.owner.mPathSet = true;
      this.owner.refreshState();
    }
  }
}
