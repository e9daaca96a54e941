package unnamed;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** Lays out the rows of a property panel, one under the other. */
public final class ComponentArrays {

    private ComponentArrays() {
    }

    /** A panel with one row for each of <code>layers</code>, in their order; a row names its property. */
    public static JComponent toComponent(Layer[] layers) {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        for (Layer layer : layers) {
            Column source = layer.getSource();
            panel.add(new JLabel(source == null ? "" : String.valueOf(source.getType())));
        }
        return panel;
    }

    /** Same as {@link #toComponent(Layer[])}. */
    public static JComponent wrap(Layer[] layers) {
        return toComponent(layers);
    }
}
