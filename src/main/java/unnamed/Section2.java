package unnamed;

import java.awt.event.InputEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import Config.MouseBinding;
import Config.Reading;

/**
 * A titled group of the mouse bindings of one tool's actions: a choice of button for each. Two actions bound to the
 * same button are invalid; only a group without such can be committed to its actions.
 */
public class Section2 extends JPanel {

    private static final long serialVersionUID = 1L;

    static final int[] MASKS = { InputEvent.BUTTON1_DOWN_MASK, InputEvent.BUTTON2_DOWN_MASK, InputEvent.BUTTON3_DOWN_MASK };
    static final String[] BUTTONS = { "Left", "Middle", "Right" };

    private final List<Reading> readings;
    private final List<JComboBox<String>> choices = new ArrayList<>();

    public Section2(List<Reading> readings, String title, Runnable onChange) {
        this.readings = readings;
        setBorder(new TitledBorder(title));
        for (Reading reading : readings) {
            // A reading without a label still gets an empty label, so each choice keeps its label
            // before it.
            add(new JLabel(reading.getLabel() == null ? "" : reading.getLabel().getText()));
            JComboBox<String> choice = new JComboBox<>(BUTTONS);
            choices.add(choice);
            add(choice);
        }
        // Runs before the listeners are added: setting the initial choices fires action events,
        // and onChange must not see them.
        apply();
        for (JComboBox<String> choice : choices) {
            if (onChange != null) {
                choice.addActionListener(e -> onChange.run());
            }
        }
    }

    private int chosenMask(int index) {
        // A choice with nothing selected (index -1) counts as Left.
        return MASKS[Math.max(0, choices.get(index).getSelectedIndex())];
    }

    /** The number of actions bound to a button that another action of the group is bound to too. */
    public int countInvalid() {
        int n = 0;
        for (int i = 0; i < choices.size(); i++) {
            for (int j = 0; j < choices.size(); j++) {
                if (i != j && chosenMask(i) == chosenMask(j)) {
                    n++;
                    // Each action counts once, however many others share its button: Left, Left,
                    // Right gives 2, and Left, Left, Left gives 3.
                    break;
                }
            }
        }
        return n;
    }

    /** Shows the actions' bindings. */
    public boolean apply() {
        for (int i = 0; i < readings.size(); i++) {
            // Bindings that are not mouse bindings leave their choice at its first item, Left.
            if (readings.get(i).getBinding() instanceof MouseBinding b) {
                for (int m = 0; m < MASKS.length; m++) {
                    // A mask matching none of the three buttons also leaves the choice unchanged.
                    if (b.getMask() == MASKS[m]) {
                        choices.get(i).setSelectedIndex(m);
                    }
                }
            }
        }
        // Always true.
        return true;
    }

    /** Binds the actions to the buttons chosen; false, binding none, while the group is invalid. */
    public boolean commit() {
        // All or nothing: while any button is shared, no reading is changed.
        if (countInvalid() > 0) {
            return false;
        }
        for (int i = 0; i < readings.size(); i++) {
            // choices holds one entry per reading, made in the constructor, so the indexes match.
            readings.get(i).setBinding(new MouseBinding(chosenMask(i)));
        }
        return true;
    }
}
