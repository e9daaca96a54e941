package unnamed;

import javax.swing.JLabel;
import javax.swing.JTextField;

import geometry.Matrix3;

/**
 * The fields of a point's row of a form: its label, its x, y and z fields and the labels that show how far
 * the entered values are from the point's matrix.
 */
public class NodeRef {
    public JLabel label;
    public String diffPrefix;
    public boolean showDiff;
    public Matrix3 matrix;
    public JTextField xField;
    public JTextField yField;
    public JTextField zField;
    public JLabel xDiffLabel;
    public JLabel yDiffLabel;
    public JLabel zDiffLabel;

    private JTextField[] fields() {
        return new JTextField[] {xField, yField, zField};
    }

    private JLabel[] diffLabels() {
        return new JLabel[] {xDiffLabel, yDiffLabel, zDiffLabel};
    }

    /** Puts the point of its matrix back in the fields (empty without one). */
    public void reset() {
        // Only the translation column (m03, m13, m23) is shown; the rest of the matrix is not.
        double[] p = matrix == null ? null : new double[] {matrix.m03, matrix.m13, matrix.m23};
        for (int i = 0; i < 3; i++) {
            fields()[i].setText(p == null ? "" : FormHelper.roundToThousandths(p[i]) + "");
        }
    }

    public void setEditable(boolean editable) {
        for (JTextField field : fields()) {
            field.setEditable(editable);
        }
    }

    /** Compact rows show no distance labels. */
    public void setCompact(boolean compact) {
        for (JLabel diff : diffLabels()) {
            // A row may lack distance labels, which are skipped. Its three fields must always be
            // set.
            if (diff != null) {
                diff.setVisible(!compact);
            }
        }
    }

    /** Has <code>next</code> measure its distances from the point typed in this row. */
    public void chainTo(NodeRef next) {
        for (JTextField field : fields()) {
            ComponentUtil.addChangeListener(field, e -> {
                try {
                    Matrix3 point = new Matrix3();
                    point.setIdentity();
                    // All three fields must parse. A half-typed row leaves next's matrix as it
                    // was.
                    point.m03 = Double.parseDouble(xField.getText());
                    point.m13 = Double.parseDouble(yField.getText());
                    point.m23 = Double.parseDouble(zField.getText());
                    // A new matrix each time, so next never shares a matrix object with this row.
                    next.matrix = point;
                } catch (NumberFormatException notANumber) {
                    // the row is being typed
                }
            });
        }
    }
}
