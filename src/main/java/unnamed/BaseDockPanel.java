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
        this.defaultListener = e -> context.handleCommand(e.getActionCommand());
    }

    /** The application the panel's buttons act on. */
    public AppContext5 getContext() {
        return context;
    }

    /** Makes the panel's buttons; false when they could not be made. A panel of no buttons of its own makes none. */
    public boolean build() {
        return true;
    }

    /** Brings the buttons' state up to date with the application. */
    public boolean updateButtons() {
        return true;
    }

    /** Makes the panel's buttons anew. */
    public void refresh() {
        removeAll();
        build();
        revalidate();
        repaint();
    }

    /** The resource folder of the buttons' icons: one folder per icon size. */
    public String getButtonSize() {
        return "icons/" + getButtonStyle();
    }

    /** The size of the buttons' icons in pixels: the icon size the user chose. */
    public int getButtonStyle() {
        return context.getMode();
    }
}
