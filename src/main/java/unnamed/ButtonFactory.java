package unnamed;

import javax.swing.Action;
import javax.swing.JButton;

/** Sets up a button step by step: its text, icon size, tooltip, label and action, and whether it can be used. */
public class ButtonFactory {

    /** Whether the button can be used; applied with each step. */
    public Availability availability = Availability.ENABLED;

    private final JButton button = new JButton();
    private int size = 16;
    private Messages label = Messages.DEFAULT;

    public JButton getButton() {
        button.setEnabled(availability == Availability.ENABLED);
        return button;
    }

    public ButtonFactory withText(String text) {
        button.setText(text);
        return this;
    }

    /** The size of the button's icon. */
    public ButtonFactory withSize(Integer size) {
        this.size = size;
        return this;
    }

    public int getSize() {
        return size;
    }

    public ButtonFactory withTooltip(Messages tooltip) {
        button.setToolTipText(tooltip.getText());
        return this;
    }

    /** The message the button stands for. */
    public ButtonFactory withLabel(Messages label) {
        this.label = label;
        return this;
    }

    public Messages getLabel() {
        return label;
    }

    public ButtonFactory addAction(Action action) {
        button.addActionListener(action);
        return this;
    }
}
