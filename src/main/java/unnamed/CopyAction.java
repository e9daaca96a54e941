/*
 * Copies in one of two ways, set by the constructor used: through the tool bar's controller, or,
 * when made for a main window, through Swing's copy action on whichever component of the window
 * given as target holds the focus.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Copies the selected entries of the scene view.
 */
class CopyAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    final ModeToolBar owner;
    final MainWindow4 window;

    CopyAction(ModeToolBar owner, String name) {
        super(name);
        this.owner = owner;
        this.window = null;
    }

    /** Copies through the main window's focused table and the system clipboard. */
    CopyAction(MainWindow4 window, String name, MainWindow4 target) {
        super(name);
        this.owner = null;
        this.window = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A null owner marks the window form; the event is remade with the focused component as
        // its source, because the transfer handler's copy action copies from its event's source.
        if (owner == null) {
            java.awt.Component focused = window.getFocusOwner();
            if (focused instanceof javax.swing.JComponent) {
                javax.swing.TransferHandler.getCopyAction().actionPerformed(
                        new ActionEvent(focused, ActionEvent.ACTION_PERFORMED, null));
            }
            return;
        }
        owner.controller.copySelection();
        owner.controller.applyOptions();
    }
}
