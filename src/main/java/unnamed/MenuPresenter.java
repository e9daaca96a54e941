package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Shows a list of menu items as a popup menu over the component that asks for it.
 */
public class MenuPresenter {

    private final JPopupMenu menu;
    private final Point offset;
    private ContextMenu contextMenu;

    /**
     * @param owner the component the menu belongs to
     * @param items the menu's items
     * @param offset where the menu shows, from the point asked for
     */
    public MenuPresenter(Component owner, List<? extends JMenuItem> items, Point offset) {
        this.menu = new JPopupMenu();
        this.offset = offset;
        menu.setInvoker(owner);
        for (JMenuItem item : items) {
            menu.add(item);
        }
    }

    /** Shows the menu at <code>x</code>, <code>y</code> of <code>invoker</code> and returns it. */
    public JPopupMenu showPopup(Component invoker, int x, int y) {
        // The offset shifts the menu from the point asked for: an offset of (5, 10) at (100, 200)
        // shows it at (105, 210).
        menu.show(invoker, x + offset.x, y + offset.y);
        return menu;
    }

    /** Presents <code>menu</code> at the point it was made for. */
    public MenuPresenter(ContextMenu menu) {
        this.menu = menu;
        // A zero offset, so the context menu shows exactly at its own point.
        this.offset = new Point();
        // Set only here, so show() can tell a context menu from a list of items.
        this.contextMenu = menu;
    }

    /** Sets the component the menu shows over. */
    public void setOwner(Component owner) {
        menu.setInvoker(owner);
    }

    /** Shows the context menu over its invoker at its point; a menu of items shows at its offset over its owner. */
    public void show() {
        if (contextMenu == null) {
            // A menu of items shows at its offset from the owner's origin.
            showPopup(menu.getInvoker(), 0, 0);
            return;
        }
        showPopup(contextMenu.invoker, contextMenu.x, contextMenu.y);
    }
}
