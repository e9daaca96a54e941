package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Repaints the owning view panel whenever it gains or loses focus, so any painting that depends on
 * focus is redrawn.
 */
class RepaintFocusListener extends FocusAdapter {
  
  final ViewPanel owner;
  
  RepaintFocusListener(ViewPanel owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void focusGained(java.awt.event.FocusEvent evt) {
    this.owner.repaint();
  }

  @Override
  public void focusLost(java.awt.event.FocusEvent evt) {
    this.owner.repaint();
  }
}
