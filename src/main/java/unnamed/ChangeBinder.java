package unnamed;

import java.awt.GridBagConstraints;

/**
 * Places components in a grid bag.
 */
public class ChangeBinder {

    /** The constraints of the cell at column <code>x</code>, row <code>y</code>. */
    public static GridBagConstraints create(int x, int y) {
        // All other fields keep their GridBagConstraints defaults.
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = x;
        c.gridy = y;
        return c;
    }
}
