/*
 * Works like the plain dispatch listener but also sets jPathSet before refreshState runs, so the
 * refresh already sees that flag. It is skipped entirely while the dialog is updating.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DispatchWithFKeyListener extends KeyAdapter {
  
  final SettingsDialog2 owner;
  
  DispatchWithFKeyListener(SettingsDialog2 owner) {
    super();
    this.owner = owner;
  }
  
  @Override
  public void keyReleased(KeyEvent evt) {
    if (!this.owner.updating) {
      this.owner.dirty = true;
      this.owner.jPathSet = true;
      this.owner.refreshState();
    }
  }
}
