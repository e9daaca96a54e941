package unnamed;

import java.awt.Font;

import javax.swing.JMenuItem;

/** An entry of a context menu: its text, its icon, and what choosing it does. */
public class MenuEntry extends JMenuItem {

    private static final long serialVersionUID = 1L;

    /** @param bold whether the entry is the menu's default one, shown in bold */
    public MenuEntry(Messages text, boolean bold, String icon, Runnable action) {
        // The label is the message's text when the entry is made; a later change of language does
        // not update it.
        super(text.toString(), IconLoader2.loadIcon(icon, 16));
        if (bold) {
            setFont(getFont().deriveFont(Font.BOLD));
        }
        // The action runs each time the entry is chosen.
        addActionListener(e -> action.run());
    }
}
