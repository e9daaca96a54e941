package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Calculates again the shapes of every entry that is out of date.
 */
class ToggleAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    final MainWindow owner;

    ToggleAction(MainWindow owner, String name) {
        super(name);
        this.owner = owner;
    }

    /** The action of <code>button</code> of a dock panel of <code>owner</code>. */
    ToggleAction(BaseDockPanel panel, MainWindow owner, String name, javax.swing.AbstractButton button) {
        // Acts exactly as the two-argument form.
        this(owner, name);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        java.util.List<Origin> all = new java.util.ArrayList<>();
        // Gathers the elements of every player context into one list, so they are recalculated in
        // a single call.
        Settings3.playerContexts.forEach(panel -> all.addAll(panel.getElements()));
        owner.recalcAll(all, false, false);
    }
}
