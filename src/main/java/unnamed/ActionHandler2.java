package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Keeps the data window above the others, or not, as its toolbar button is selected.
 */
class ActionHandler2 extends AbstractAction {

    private static final long serialVersionUID = 1L;

    final AppWindowState owner;

    ActionHandler2(AppWindowState owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The flag is static, so every window state shares it, and it outlives this window.
        AppWindowState.alwaysOnTop = owner.modeButton.isSelected();
        // Applies the choice to this window's frame at once.
        owner.frame.setAlwaysOnTop(AppWindowState.alwaysOnTop);
    }
}
