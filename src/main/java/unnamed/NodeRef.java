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
}
