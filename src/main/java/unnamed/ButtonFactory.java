package unnamed;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;

import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;

/**
 * The program's button factory: its toolbar buttons are made by {@link ButtonFactory2}'s static builders, and an
 * instance is a toolbar item as there, whose button is set up step by step (its text, icon size, tooltip, label
 * and action, and whether it can be used). It also adds the buttons of a dockable's title.
 */
public class ButtonFactory extends ButtonFactory2 {

    /** Whether the button can be used; applied with each step. */
    public Availability availability = Availability.ENABLED;

    /**
     * One button per instance: every with-step changes it, and getButton always returns this same
     * one.
     */
    private final JButton button = new JButton();
    private int size = 16;
    private Messages label = Messages.DEFAULT;

    public ButtonFactory(Messages group, Messages tooltip, String icon, int size, ButtonState state, boolean showText,
            Class<? extends AbstractButton> type) {
        super(group, tooltip, icon, size, state, showText, type);
    }

    public JButton getButton() {
        // Availability is applied on each call, so a later change of the field shows at the next
        // getButton.
        button.setEnabled(availability == Availability.ENABLED);
        return button;
    }

    public ButtonFactory withText(String text) {
        button.setText(text);
        return this;
    }

    /** The size of the button's icon. */
    public ButtonFactory withSize(Integer size) {
        // Only kept for getSize; a null Integer throws on unboxing.
        this.size = size;
        return this;
    }

    public int getSize() {
        return size;
    }

    public ButtonFactory withTooltip(Messages tooltip) {
        // Takes getText, where the static builders use toString.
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
        // Each call adds another listener, so adding one action twice runs it twice per click.
        button.addActionListener(action);
        return this;
    }

    /** Adds to <code>source</code> a button with <code>text</code> and the icon <code>icon</code> that runs <code>listener</code>. */
    public static SimpleButtonAction addButton(DefaultDockActionSource source, String text, String icon, int size,
            ActionListener listener) {
        SimpleButtonAction button = new SimpleButtonAction();
        // Text and icon are set before the button joins source.
        button.setText(Translator.translate(text));
        button.setIcon(IconLoader2.load("icons", icon, size));
        button.addActionListener(listener);
        source.add(button);
        return button;
    }
}

