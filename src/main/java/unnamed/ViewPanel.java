package unnamed;

import javax.swing.JPanel;

/** The panel that shows the map view; it draws again when it gains or loses the focus. */
public class ViewPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /** The map view of the application that <code>model</code> controls (the panel keeps nothing of it). */
    public ViewPanel(AppContext5 model) {
        // The model is not kept, so this panel is the same as one built without it.
        this();
    }

    public ViewPanel() {
        // Focusable, so the panel can gain the focus whose changes make it draw again.
        setFocusable(true);
        addFocusListener(new RepaintFocusListener(this));
    }
}
