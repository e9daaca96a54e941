package unnamed;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

/**
 * The fields of a check's row of a form: whether the check is on, whether it is limited, and its minimum,
 * maximum and allowed error.
 */
public class ActionHandler3 {
    /**
     * Every field starts null and must be set before the row is used.
     */
    public String name;
    public JCheckBox enabledBox;
    public JCheckBox limitedBox;
    public JTextField minField;
    public JTextField maxField;
    public JTextField errorField;
}
