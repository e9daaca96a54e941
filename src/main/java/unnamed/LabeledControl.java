package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/** A number field (or a choice among names, its value the index of the chosen one) with its label; listeners hear each change of its value. */
public class LabeledControl extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JLabel label;
    private final JSpinner spinner;
    private final javax.swing.JComboBox<String> combo;

    public LabeledControl(String text, int min, int max, int value) {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        label = new JLabel(text);
        // The start value is clamped into min..max, since the number model refuses a value outside
        // its bounds: min 0, max 10, value 15 starts at 10.
        spinner = new JSpinner(new SpinnerNumberModel(Math.max(min, Math.min(max, value)), min, max, 1));
        combo = null;
        add(label);
        add(spinner);
    }

    /** A choice among <code>names</code>, the one at <code>selected</code> chosen. */
    public LabeledControl(String text, String[] names, int selected) {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        label = new JLabel(text);
        spinner = null;
        combo = new javax.swing.JComboBox<>(names);
        // selected must be a valid index or -1; -1 leaves nothing chosen, and the value then reads
        // as -1.
        combo.setSelectedIndex(selected);
        add(label);
        add(combo);
    }

    public Integer getCurrentValue() {
        // For a choice this is the chosen index, -1 when none is chosen.
        return spinner != null ? (Integer) spinner.getValue() : combo.getSelectedIndex();
    }

    public int getValue() {
        return getCurrentValue();
    }

    public void setCurrentValue(int value) {
        if (spinner != null) {
            spinner.setValue(value);
        } else {
            combo.setSelectedIndex(value);
        }
    }

    /** Same as {@link #setCurrentValue(int)}. */
    public void setValue(int value) {
        setCurrentValue(value);
    }

    /** The highest value the spinner takes; its value is kept within it. */
    public void setMaximum(int max) {
        ((SpinnerNumberModel) spinner.getModel()).setMaximum(max);
        // Lowering the maximum below the current value pulls the value down to it, which notifies
        // the value listeners.
        if (getValue() > max) {
            setCurrentValue(max);
        }
    }

    /** <code>listener</code> is told of each change of the value, with the control as the source. */
    public void addValueListener(ActionListener listener) {
        if (spinner != null) {
            // Listeners get a fresh event with this control as source and an empty command, not
            // the inner component's event.
            spinner.addChangeListener(e -> listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "")));
        } else {
            combo.addActionListener(e -> listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "")));
        }
    }

    /** Same as {@link #addValueListener(ActionListener)}. */
    public void addActionListener(ActionListener listener) {
        addValueListener(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // A JPanel's enabled state does not pass to its children, so the label and the inner
        // control are set as well.
        label.setEnabled(enabled);
        (spinner != null ? spinner : combo).setEnabled(enabled);
    }
}
