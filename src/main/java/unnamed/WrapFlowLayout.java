package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * A re-implementation of FlowLayout that allows wrapping of items within a scroll pane.
 */
public class WrapFlowLayout extends FlowLayout {

    private Dimension cachedSize;

    /**
     * Creates a new FlowLayout with a center alignment and a default 5-unit horizontal and vertical gap.
     */
    public WrapFlowLayout() {
    }

    /**
     * Creates a new FlowLayout with the specified alignment and a default 5-unit horizontal and vertical gap. The
     * value of the alignment argument must be one of FlowLayout.LEFT, FlowLayout.RIGHT,
     * FlowLayout.CENTER, FlowLayout.LEADING, or FlowLayout.TRAILING.
     *
     * @param align the alignment value
     */
    public WrapFlowLayout(int align) {
        super(align);
    }

    /**
     * Creates a new FlowLayout with the specified alignment and the specified horizontal and vertical gaps. The value of
     * the alignment argument must be one of FlowLayout.LEFT, FlowLayout.RIGHT, FlowLayout.CENTER,
     * FlowLayout.LEADING, or FlowLayout.TRAILING.
     *
     * @param align the alignment value
     * @param hgap the horizontal gap between components
     * @param vgap the vertical gap between components
     */
    public WrapFlowLayout(int align, int hgap, int vgap) {
        super(align, hgap, vgap);
    }

    /**
     * Returns the preferred dimensions for this layout given the arranged components in the specified target container.
     *
     * @param target the component which needs to be laid out
     * @return the preferred dimensions to lay out the subcomponents of the specified container
     */
    @Override
    public Dimension preferredLayoutSize(Container target) {
        return computeLayoutSize(target, true);
    }

    /**
     * Returns the minimum dimensions for this layout given the components in the specified target container.
     *
     * @param target the component which needs to be laid out
     * @return the minimum dimensions to lay out the subcomponents of the specified container
     */
    @Override
    public Dimension minimumLayoutSize(Container target) {
        Dimension minimum = computeLayoutSize(target, false);
        // Subtract one gap plus one from the width.
        minimum.width -= (getHgap() + 1);
        return minimum;
    }

    private Dimension computeLayoutSize(Container target, boolean preferred) {
        boolean debugEnabled = DebugFlags.isEnabled();
        // Synchronize access to make sure we don't return during layout
        synchronized (target.getTreeLock()) {
            // When set, the first component is measured before the count is checked
            boolean debugLocked = debugEnabled;

            // Get the current target size.
            int targetWidth = target.getSize().width;

            // If no size, assume we're going to specify for maximum width.
            if (targetWidth == 0) {
                targetWidth = Integer.MAX_VALUE;
            }

            // Get horizontal and vertical gap.
            int hgap = getHgap();
            int vgap = getVgap();

            // Get the target's inset values.
            Insets insets = target.getInsets();

            // Take gaps out of usable space.
            int usableFlowWidth = insets.left + insets.right + (hgap * 2);
            int usableRowWidth = targetWidth - usableFlowWidth;

            // Result of method.
            Dimension result = new Dimension(0, 0);

            // Values accumulated for each row
            int rowWidth = 0;
            int rowHeight = 0;

            // For each component in the target
            int target_component_count = target.getComponentCount();
            for (int target_component_index = 0; debugLocked || target_component_index < target_component_count; target_component_index++) {
                debugLocked = false;
                // Get visible components
                Component component = target.getComponent(target_component_index);
                if (component.isVisible()) {

                    // Depending on operation, get preferred or minimum size
                    Dimension componentSize = preferred
                            ? component.getPreferredSize() : component.getMinimumSize();

                    if (((rowWidth + componentSize.width) > usableRowWidth)) {
                        // Ended a row
                        accumulateRow(result, rowWidth, rowHeight);
                        rowWidth = 0;
                        rowHeight = 0;
                    }
                    // Component still in current row.
                    if (rowWidth != 0) {
                        rowWidth += hgap;
                    }
                    rowWidth += componentSize.width;
                    rowHeight = Math.max(rowHeight, componentSize.height);
                }
            }

            // Finished everything. Accumulate last row and calculate dimensions of entire layout
            accumulateRow(result, rowWidth, rowHeight);
            result.width += usableFlowWidth;
            result.height += insets.top + insets.bottom + (vgap * 2);

            // If wrapped within a scroll pane, and the target is valid, subtract one gap plus one from width
            Container scrollPane = SwingUtilities.getAncestorOfClass(JScrollPane.class, target);
            if (scrollPane != null && target.isValid()) {
                result.width -= (hgap + 1);
            }

            return result;
        }
    }

    private void accumulateRow(Dimension result, int rowWidth, int rowHeight) {
        // Check to see if this row should create more length in the result.
        result.width = Math.max(result.width, rowWidth);

        // If there's already vertical stuff in the result, add vertical gap.
        if (result.height > 0) {
            result.height += getVgap();
        }

        result.height += rowHeight;
    }

}
