package unnamed;

import java.awt.Component;

import javax.swing.JPopupMenu;

/**
 * The popup menu of an object that a table row shows, to show over <code>invoker</code> at <code>x</code>,
 * <code>y</code>.
 */
public class ContextMenu extends JPopupMenu {
    final Component invoker;
    final Object target;
    final int x;
    final int y;

    public ContextMenu(Component invoker, Account2 target, int x, int y) {
        // The cast picks the private constructor; the typed ones limit targets to these three
        // kinds.
        this(invoker, (Object) target, x, y);
    }

    public ContextMenu(Component invoker, Budget target, int x, int y) {
        this(invoker, (Object) target, x, y);
    }

    public ContextMenu(Component invoker, Category3 target, int x, int y) {
        this(invoker, (Object) target, x, y);
    }

    /**
     * Private, so only an Account2, Budget or Category3 can be a target.
     */
    private ContextMenu(Component invoker, Object target, int x, int y) {
        this.invoker = invoker;
        this.target = target;
        this.x = x;
        this.y = y;
    }
}
