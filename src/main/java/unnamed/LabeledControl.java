package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/** A number field with its label; listeners hear each change of its value. */
public class LabeledControl extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JLabel label;
    private final JSpinner spinner;

    public LabeledControl(String text, int min, int max, int value) {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        label = new JLabel(text);
        spinner = new JSpinner(new SpinnerNumberModel(Math.max(min, Math.min(max, value)), min, max, 1));
        add(label);
        add(spinner);
    }

    public Integer getCurrentValue() {
        return (Integer) spinner.getValue();
    }

    public int getValue() {
        return getCurrentValue();
    }

    public void setCurrentValue(int value) {
        spinner.setValue(value);
    }

    /** <code>listener</code> is told of each change of the value, with the control as the source. */
    public void addValueListener(ActionListener listener) {
        spinner.addChangeListener(e -> listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "")));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        label.setEnabled(enabled);
        spinner.setEnabled(enabled);
    }
}
