package unnamed;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JPanel;

/**
 * The content panel of a dialog: the panel that holds the dialog's parts, laid out by the dialog.
 */
public class ContentPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    /** The dialog that shows this panel. */
    final Window owner;
    /** The parts that the panel holds, one bit a part, as the dialog numbers them. */
    final byte parts;

    public ContentPanel(Window owner) {
        // No parts: every bit of the mask is clear.
        this(owner, (byte) 0);
    }

    public ContentPanel(Window owner, byte parts) {
        // The dialog adds its parts into this border layout.
        super(new BorderLayout());
        this.owner = owner;
        this.parts = parts;
    }
}
