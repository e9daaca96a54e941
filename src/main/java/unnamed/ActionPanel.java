package unnamed;

import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

/** A panel with a button for each action of a registry. */
public class ActionPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    public ActionPanel(ActionRegistry registry) {
        // Buttons are stacked top to bottom in the order the actions were registered.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // getActions gives a copy, so actions registered later get no button here.
        for (Action action : registry.getActions()) {
            add(new JButton(action));
        }
    }
}
