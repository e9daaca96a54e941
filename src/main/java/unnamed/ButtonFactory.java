package unnamed;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;

import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * Makes buttons: those of a dockable's title, and one set up step by step (its text, icon size, tooltip,
 * label and action, and whether it can be used).
 */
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

    /** Adds to <code>source</code> a button with <code>text</code> and the icon <code>icon</code> that runs <code>listener</code>. */
    public static SimpleButtonAction addButton(DefaultDockActionSource source, String text, String icon, int size,
            ActionListener listener) {
        SimpleButtonAction button = new SimpleButtonAction();
        button.setText(Translator.translate(text));
        button.setIcon(IconLoader2.load("icons", icon, size));
        button.addActionListener(listener);
        source.add(button);
        return button;
    }
}
