package unnamed;

import bibliothek.gui.dock.action.actions.SimpleSelectableAction;
import bibliothek.gui.dock.event.SelectableDockActionListener;

import java.util.Set;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.SelectableDockAction;

/**
 * Switches the viewer of a view panel between colours and grey values when the user sets or clears its
 * check (the panel setting the check to the state it shows changes nothing).
 */
class ColorModeListener implements SelectableDockActionListener {

    final ViewDockable owner;

    ColorModeListener(ViewDockable owner) {
        this.owner = owner;
    }

    @Override
    public void selectedChanged(SelectableDockAction action, Set<Dockable> dockables) {
        // The action must be a SimpleSelectableAction, or this cast throws.
        boolean selected = ((SimpleSelectableAction) action).isSelected();
        // The dockables are not read: whichever dockable the action fired for, the one owner is
        // switched.
        if (selected != owner.getColorMode()) {
            owner.setColorMode(selected);
        }
    }
}
