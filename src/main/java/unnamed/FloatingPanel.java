package unnamed;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/** A settings tab whose controls are laid out along one axis and read their values anew when asked. */
public class FloatingPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final Runnable reload;

    public FloatingPanel(SettingsDialog3 owner, int axis, Runnable reload) {
        this.reload = reload;
        // BoxLayout must be given this same panel as its target, or it throws when the panel is
        // laid out.
        setLayout(new BoxLayout(this, axis));
    }

    /**
     * Runs the reload given at construction each time; a null reload throws here.
     */
    public void refreshValues() {
        reload.run();
    }
}
