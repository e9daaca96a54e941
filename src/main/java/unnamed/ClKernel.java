package unnamed;

import bibliothek.gui.dock.DefaultDockable;
import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.actions.SimpleSelectableAction;

import javax.swing.JToggleButton;

/**
 * A dockable panel with a check action in its title: the action's state is kept in {@link #model}, which
 * buttons and menu items elsewhere can share.
 */
public class ClKernel extends DefaultDockable {

    /** The state the check action sets. */
    final JToggleButton.ToggleButtonModel model = new JToggleButton.ToggleButtonModel();

    /** The check action shown in the dockable's title. */
    final SimpleSelectableAction.Check toggle = new SimpleSelectableAction.Check();

    public ClKernel() {
        App.addKernel(this);
        toggle.addSelectableListener(new DockSelectionListener(this));
        setActionOffers(new DefaultDockActionSource(toggle));
    }

    /** Lays out and repaints the panel's content after its state changed. */
    void refresh() {
        // revalidate redoes the layout; repaint then draws it.
        getContentPane().revalidate();
        getContentPane().repaint();
    }

    /** Where the kernels that are docked are kept. */
    static final bibliothek.gui.dock.StackDockStation STATION = new bibliothek.gui.dock.StackDockStation();

    /** Docks the panel in the kernels' station. */
    public void dock() {
        // Only a panel with no dock parent is dropped, so docking twice doesn't add it twice.
        if (getDockParent() == null) {
            STATION.drop(this);
        }
    }

    /** Takes the panel out of its station. */
    public void undock() {
        // Removed only when its parent is this station; a panel docked elsewhere stays where it
        // is.
        if (getDockParent() == STATION) {
            STATION.remove(STATION.indexOf(this));
        }
    }
}
