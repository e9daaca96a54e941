package unnamed;

import java.awt.event.ActionListener;

import javax.swing.JPanel;

/** A panel of buttons docked at an edge of the main window; its buttons act on the application it controls. */
public abstract class BaseDockPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final AppContext5 context;

    /** Sends the command of a pressed button to the application. */
    protected final ActionListener defaultListener;

    /** @param orientation the edge the panel is docked at (a {@link javax.swing.SwingConstants} value) */
    protected BaseDockPanel(AppContext5 context, int orientation) {
        this.context = context;
        // Every press hands its action command string to the context.
        this.defaultListener = e -> context.handleCommand(e.getActionCommand());
    }

    /** The application the panel's buttons act on. */
    public AppContext5 getContext() {
        return context;
    }

    /** Makes the panel's buttons; false when they could not be made. A panel of no buttons of its own makes none. */
    public boolean build() {
        // Delegates to initialize, so a subclass may override either; by default both return true.
        return initialize();
    }

    /** Same as {@link #build()}: the hook panels that make their buttons at once name so. */
    public boolean initialize() {
        return true;
    }

    /** Brings the buttons' state up to date with the application. */
    public boolean updateButtons() {
        // Delegates to refreshDockState, so a subclass may override either; both return true by
        // default.
        return refreshDockState();
    }

    /** Same as {@link #updateButtons()}: the hook panels with a dock button name so. */
    public boolean refreshDockState() {
        return true;
    }

    /** Sets <code>button</code>'s state and whether it can be pressed. */
    protected void updateToggle(javax.swing.AbstractButton button, boolean selected, boolean enabled) {
        button.setSelected(selected);
        button.setEnabled(enabled);
    }

    /** The font of the buttons' labels on touch screens: larger. */
    protected final java.awt.Font touchFont = getFont().deriveFont(18f);

    /** Where the panel's buttons send their presses. */
    public ActionListener getButtonHandler() {
        return defaultListener;
    }

    /** The split pane the panel sits in; null while it sits in none. */
    public javax.swing.JSplitPane getSplitPane() {
        // The nearest enclosing split pane, not only the direct parent.
        return (javax.swing.JSplitPane) javax.swing.SwingUtilities.getAncestorOfClass(javax.swing.JSplitPane.class, this);
    }

    private int[] flags;

    /** The panel's flags, null while none are set. */
    public int[] getFlags() {
        // The array itself, not a copy.
        return flags;
    }

    public void setFlags(int[] flags) {
        this.flags = flags;
    }

    /** Makes the panel's buttons anew. */
    public void refresh() {
        // Buttons are removed, made again, then laid out and painted, so the new ones show.
        removeAll();
        build();
        revalidate();
        repaint();
    }

    /** The resource folder of the buttons' icons: one folder per icon size. */
    public String getButtonSize() {
        // For example a mode of 24 gives "icons/24".
        return "icons/" + getButtonStyle();
    }

    /** The size of the buttons' icons in pixels: the icon size the user chose. */
    public int getButtonStyle() {
        return context.getMode();
    }
}
