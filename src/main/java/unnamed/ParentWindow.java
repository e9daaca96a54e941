package unnamed;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JToggleButton;
import javax.swing.JWindow;

/**
 * A window that pops up over its parent and closes again when the mouse leaves it, unless its pin button
 * is pressed.
 */
class ParentWindow extends JWindow {

    private static final long serialVersionUID = 1L;

    final JToggleButton pinned = new JToggleButton();

    ParentWindow(Window parent) {
        super(parent);
        // The pin sits along the top edge of the content pane.
        getContentPane().add(pinned, BorderLayout.NORTH);
        addMouseListener(new HideOnExitMouseListener(this));
    }

    /**
     * A pressed pin keeps the window open when the mouse leaves it.
     */
    static boolean isPinned(JToggleButton pin) {
        return pin.isSelected();
    }
}
