package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * A border drawn around a panel with a component (a label) as its title, set in its top left edge.
 */
public class LabelledBorder implements Border {

    private static final int OFFSET = 5;

    private final JComponent label;
    private final CellRendererPane rendererPane = new CellRendererPane();
    private final Border border;

    /** @param owner the panel that the border goes around; the label is painted in it */
    public LabelledBorder(JComponent label, JComponent owner, Border border) {
        this.label = label;
        this.border = border;
        // The renderer pane gives the label a parent to paint through; build one border for each
        // owner.
        owner.add(rendererPane);
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Dimension size = label.getPreferredSize();
        int lineY = y + size.height / 2;
        border.paintBorder(c, g, x, lineY, width, height - size.height / 2);
        // The label is set OFFSET in from the left and cut to the width less OFFSET on each side.
        rendererPane.paintComponent(g, label, (java.awt.Container) c, x + OFFSET, y,
                Math.min(size.width, width - 2 * OFFSET), size.height, true);
    }

    @Override
    public Insets getBorderInsets(Component c) {
        Insets insets = border.getBorderInsets(c);
        // The top inset is at least the label's height, so the content does not overlap the title.
        insets.top = Math.max(insets.top, label.getPreferredSize().height);
        return insets;
    }

    @Override
    public boolean isBorderOpaque() {
        // The area behind the title is not filled, so the border is not opaque.
        return false;
    }
}
