package unnamed;

import javax.swing.JPanel;

/** The panel that shows the map view; it draws again when it gains or loses the focus. */
public class ViewPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    public ViewPanel() {
        setFocusable(true);
        addFocusListener(new RepaintFocusListener(this));
    }
}
