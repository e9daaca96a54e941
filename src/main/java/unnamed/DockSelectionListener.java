/*
 * Copies a ClKernel's toggle state into its model whenever a dock action's selection changes.
 */
package unnamed;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.SelectableDockAction;
import bibliothek.gui.dock.event.SelectableDockActionListener;

import java.util.Set;

class DockSelectionListener implements SelectableDockActionListener {
  final ClKernel owner;

  DockSelectionListener(ClKernel owner) {
    this.owner = owner;
  }

  @Override
  public void selectedChanged(SelectableDockAction action, Set<Dockable> dockables) {
    // The action and dockables are ignored, and refresh runs second so it sees the updated model.
    owner.model.setSelected(owner.toggle.isSelected());
    owner.refresh();
  }
}
