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

    @Override
    public void actionPerformed(ActionEvent e) {
        java.util.List<Origin> all = new java.util.ArrayList<>();
        Settings3.playerContexts.forEach(panel -> all.addAll(panel.getElements()));
        owner.recalcAll(all, false, false);
    }
}
