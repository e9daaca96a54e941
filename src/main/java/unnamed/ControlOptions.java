package unnamed;

import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JTextField;

/** How the control of a value is made: its label, tooltip, state, kind, width and whether it can be edited. */
public class ControlOptions {

    /** What a button with no action of its own does: nothing beyond its own change. */
    public static final ActionListener DEFAULT_ACTION = event -> {
    };

    private final Messages label;
    private final Messages tooltip;
    private final ButtonState state;
    private final Class<? extends JComponent> type;
    private final int columns;
    private final boolean editable;

    public ControlOptions(Messages label, Messages tooltip, ButtonState state, Class<? extends JComponent> type,
            int columns, boolean editable) {
        this.label = label;
        this.tooltip = tooltip;
        this.state = state;
        this.type = type;
        this.columns = columns;
        this.editable = editable;
    }

    /** A read-only control as wide as its text. */
    public ControlOptions(Messages label, Messages tooltip, ButtonState state, Class<? extends JComponent> type) {
        this(label, tooltip, state, type, 0, false);
    }

    /** The control, showing <code>value</code>. */
    public JComponent createControl(Object value) {
        // Always a text field, whatever type says; a null value shows as empty text, and zero
        // columns sizes it to its text.
        JTextField field = new JTextField(value == null ? "" : value.toString(), columns);
        // Editing needs both an editable control and the ENABLED state.
        field.setEditable(editable && state == ButtonState.ENABLED);
        // Only an editable control in the READ_ONLY state is disabled; a read-only control stays
        // enabled.
        field.setEnabled(state != ButtonState.READ_ONLY || !editable);
        field.setVisible(state != ButtonState.HIDDEN);
        // tooltip must not be null.
        field.setToolTipText(tooltip.getText());
        return field;
    }

    public Class<? extends JComponent> getType() {
        return type;
    }

    public Messages getLabel() {
        return label;
    }
}
