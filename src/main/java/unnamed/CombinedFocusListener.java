/*
 * Runs two actions in a fixed order each time the watched component gains focus: the adapter's
 * default handling first, then onGained, then afterGained.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class CombinedFocusListener extends FocusAdapter {
  
  final SettingsDialog3 owner;
  private final Runnable onGained;
  private final Runnable afterGained;
  
  CombinedFocusListener(SettingsDialog3 owner, Runnable onGained, Runnable afterGained) {
    super();
    this.owner = owner;
    this.onGained = onGained;
    this.afterGained = afterGained;
  }

  @Override
  public void focusGained(java.awt.event.FocusEvent evt) {
    super.focusGained(evt);
    this.onGained.run();
    this.afterGained.run();
  }
}
