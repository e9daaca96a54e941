package unnamed;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * A labelled value control: a number spinner between a minimum and a maximum, or a choice among names (its value is
 * the index of the chosen one). Its action listeners are told when the value changes.
 */
public class LabeledControl extends JPanel {
    private static final long serialVersionUID = 1L;

    private final JSpinner spinner;
    private final JComboBox<String> combo;

    /** A spinner from <code>min</code> to <code>max</code> that shows <code>value</code>. */
    public LabeledControl(String label, int min, int max, int value) {
        super(new FlowLayout(FlowLayout.LEFT));
        add(new JLabel(label));
        spinner = new JSpinner(new SpinnerNumberModel(value, min, max, 1));
        combo = null;
        add(spinner);
        spinner.addChangeListener(e -> fire());
    }

    /** A choice among <code>names</code>, the one at <code>selected</code> chosen. */
    public LabeledControl(String label, String[] names, int selected) {
        super(new FlowLayout(FlowLayout.LEFT));
        add(new JLabel(label));
        spinner = null;
        combo = new JComboBox<>(names);
        combo.setSelectedIndex(selected);
        add(combo);
        combo.addActionListener(e -> fire());
    }

    private void fire() {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null);
        for (ActionListener listener : listenerList.getListeners(ActionListener.class)) {
            listener.actionPerformed(event);
        }
    }

    public void addActionListener(ActionListener listener) {
        listenerList.add(ActionListener.class, listener);
    }

    public int getValue() {
        return spinner != null ? ((Number) spinner.getValue()).intValue() : combo.getSelectedIndex();
    }

    public void setValue(int value) {
        if (spinner != null) {
            spinner.setValue(value);
        } else {
            combo.setSelectedIndex(value);
        }
    }

    /** The highest value the spinner takes; its value is kept within it. */
    public void setMaximum(int max) {
        SpinnerNumberModel model = (SpinnerNumberModel) spinner.getModel();
        model.setMaximum(max);
        if (getValue() > max) {
            setValue(max);
        }
    }

    /** The control that holds the value. */
    public JComponent getEditor() {
        return spinner != null ? spinner : combo;
    }
}
