package unnamed;

import java.awt.Component;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Asks which kinds of entries to export, and whether to write them to one file: a checkbox for each kind
 * asked for so far, and one for the single file. It keeps the answers between showings.
 */
public class PromptDialog {

    private final JFrame owner;
    private final Map<String, JCheckBox> kinds = new LinkedHashMap<>();
    /**
     * Kept for the dialog's life, so its tick carries over from one showing to the next.
     */
    private final JCheckBox oneFile = new JCheckBox(Messages.get("One file"));

    public PromptDialog(JFrame owner) {
        this.owner = owner;
    }

    /**
     * Shows the questions over <code>parent</code> and waits for the answer.
     *
     * @return 0 when the user went on, 2 when the user cancelled
     */
    public int show(Component parent) {
        // Built anew on each showing, so kinds first asked for since the last one appear too, in
        // the order they were first asked for.
        Box box = Box.createVerticalBox();
        kinds.values().forEach(box::add);
        box.add(oneFile);
        int answer = JOptionPane.showConfirmDialog(parent != null ? parent : owner, box, Messages.get("Export"),
                JOptionPane.OK_CANCEL_OPTION);
        // Closing the window counts as cancelling: every answer but OK gives 2.
        return answer == JOptionPane.OK_OPTION ? 0 : 2;
    }

    /** Whether the kind <code>name</code> is checked; a kind first asked for is offered from then on, checked. */
    public boolean isChecked(String name) {
        // Asking creates the checkbox, so a kind is offered only after it has been asked for once,
        // and until then it counts as checked.
        return kinds.computeIfAbsent(name, n -> new JCheckBox(n, true)).isSelected();
    }

    /** Whether all kinds go to one file. */
    public boolean isAskEnabled() {
        return oneFile.isSelected();
    }
}
