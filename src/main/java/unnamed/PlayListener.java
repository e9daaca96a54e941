package unnamed;

import bibliothek.gui.dock.action.actions.SimpleSelectableAction;
import bibliothek.gui.dock.event.SelectableDockActionListener;

import java.util.Set;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.SelectableDockAction;

/** Pauses the viewer of a view panel while its check is set, and plays it again once it is cleared. */
class PlayListener implements SelectableDockActionListener {

    final ViewDockable owner;

    PlayListener(ViewDockable owner) {
        this.owner = owner;
    }

    @Override
    public void selectedChanged(SelectableDockAction action, Set<Dockable> dockables) {
        // Playing is the opposite of selected. The action must be a SimpleSelectableAction, or the
        // cast throws.
        owner.setPlaying(!((SimpleSelectableAction) action).isSelected());
    }
}
