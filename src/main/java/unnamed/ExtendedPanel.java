package unnamed;

import javax.swing.JPanel;

/** The panel of a database panel's extra settings: its modes, its filter window and its column mapping. */
public class ExtendedPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    /**
     * The database settings panel these extra settings belong to.
     */
    final DatabaseSettingsPanel panel;

    public ExtendedPanel(DatabaseSettingsPanel panel) {
        this.panel = panel;
    }
}
