package unnamed;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;

import org.jogamp.vecmath.Tuple3d;

import geometry.Vector;
import net.miginfocom.swing.MigLayout;

/**
 * A field for a vector value: a text field for each of its numbers, after its caption when that is shown.
 * The state tells whether the numbers can be changed, only read, or are not shown.
 */
public class VectorInputField extends JPanel {
    private static final long serialVersionUID = 1L;
    private final JTextField[] fields;
    final ChangeListener listener;

    /**
     * One text field per component of type; typing is allowed only for ENABLED, HIDDEN hides the
     * whole field, and any other state shows the numbers read-only.
     */
    public VectorInputField(Messages caption, boolean showCaption, ColumnType type, ButtonState state,
            ChangeListener listener) {
        this.listener = listener;
        // No insets, so the fields line up with the panel around them.
        setLayout(new MigLayout("insets 0"));
        if (showCaption) {
            add(new JLabel(caption.getText()));
        }
        fields = new JTextField[type.getComponents()];
        for (int i = 0; i < fields.length; i++) {
            fields[i] = new JTextField(10);
            fields[i].setEditable(state == ButtonState.ENABLED);
            add(fields[i], "growx");
        }
        setVisible(state != ButtonState.HIDDEN);
    }

    /** Shows the numbers of <code>value</code>, a vector of three numbers. */
    public void setValue(Vector value) {
        // The cast requires the vector to be a Tuple3d; any other vector throws
        // ClassCastException.
        Tuple3d t = (Tuple3d) value;
        show(t.x, t.y, t.z);
    }

    /** Shows the numbers of <code>value</code>. */
    public void setValue(Geometry2.Tuple3 value) {
        show(value.getX(), value.getY(), value.getZ());
    }

    private void show(double... numbers) {
        for (int i = 0; i < fields.length; i++) {
            // Fields take the numbers in order: x, y, then z.
            fields[i].setText(String.valueOf(numbers[i]));
        }
    }

    /** The numbers typed, as a vector; a field whose text is no number counts 0. */
    public Geometry2.Vector3 getValue() {
        // Always three numbers; a component without a field stays 0.
        double[] numbers = new double[3];
        for (int i = 0; i < fields.length; i++) {
            Double value = LengthUnit.parse(fields[i].getText());
            // Text that parses to nothing counts as 0, so a half-typed field still gives a vector.
            numbers[i] = value == null ? 0 : value;
        }
        return new Geometry2.Vector3(numbers[0], numbers[1], numbers[2]);
    }
}
