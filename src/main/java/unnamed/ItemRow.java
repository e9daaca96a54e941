package unnamed;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/** One row of a list dialog: the text of an item. */
public class ItemRow extends JPanel {

    private static final long serialVersionUID = 1L;

    public ItemRow(String text) {
        super(new BorderLayout());
        // The centre of a BorderLayout takes the row's whole width.
        add(new JLabel(text), BorderLayout.CENTER);
    }
}
