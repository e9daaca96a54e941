/*
 * Runs a paste in one of two ways, picked by the constructor used: through a mode toolbar's
 * controller, or through Swing's transfer paste action on whichever component holds focus in a
 * main window.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Pastes the copied entries into the scene view.
 */
class PasteAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    final ModeToolBar owner;
    final MainWindow4 window;

    PasteAction(ModeToolBar owner, String name) {
        super(name);
        this.owner = owner;
        this.window = null;
    }

    /** Pastes through the main window's focused table and the system clipboard. */
    PasteAction(MainWindow4 window, String name, MainWindow4 target) {
        super(name);
        this.owner = null;
        this.window = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A null owner marks the window-made action. When focus is on a component that is not a
        // Swing one, or on none, nothing is pasted.
        if (owner == null) {
            java.awt.Component focused = window.getFocusOwner();
            if (focused instanceof javax.swing.JComponent) {
                // Swing's transfer paste action pastes into the event's source, so a new event is
                // built with the focused component as its source.
                javax.swing.TransferHandler.getPasteAction().actionPerformed(
                        new ActionEvent(focused, ActionEvent.ACTION_PERFORMED, null));
            }
            return;
        }
        // The controller pastes first and only then applies its options.
        owner.controller.paste();
        owner.controller.applyOptions();
    }
}
