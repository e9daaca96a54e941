package unnamed;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/** Makes the components of property panel rows. */
public final class ComponentArrays {

    private ComponentArrays() {
    }

    /** The control of <code>layer</code>; an empty panel for none. */
    public static JComponent toComponent(Layer layer) {
        // A missing layer still takes a slot, so the rows keep their places.
        return layer == null ? new JPanel() : layer.createComponent();
    }

    /** A panel of the rows' controls, one under the other, in their order. */
    public static JComponent wrap(Layer[] layers) {
        JPanel panel = new JPanel();
        // Stacks the controls top to bottom in array order.
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        for (Layer layer : layers) {
            panel.add(toComponent(layer));
        }
        return panel;
    }

    /** Same as {@link #wrap(Layer[])}. */
    public static JComponent toComponent(Layer[] layers) {
        return wrap(layers);
    }
}
