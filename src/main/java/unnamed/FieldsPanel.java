package unnamed;

import javax.swing.JPanel;

/** The panel of a scene's position and play mode fields, shown in its dialog's camera tab when asked for. */
public class FieldsPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    /**
     * The scene properties dialog this panel belongs to.
     */
    final ScenePropertiesDialog dialog;

    public FieldsPanel(ScenePropertiesDialog dialog) {
        this.dialog = dialog;
    }
}
