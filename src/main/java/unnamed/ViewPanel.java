package unnamed;

import javax.swing.JPanel;

/** The panel that shows the map view; it draws again when it gains or loses the focus. */
public class ViewPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private AppContext5 model;

    /** The map view of the application that <code>model</code> controls. */
    public ViewPanel(AppContext5 model) {
        this();
        this.model = model;
    }

    public AppContext5 getModel() {
        return model;
    }

    public ViewPanel() {
        setFocusable(true);
        addFocusListener(new RepaintFocusListener(this));
    }
}
