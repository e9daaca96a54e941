package unnamed;

import java.util.function.Function;

/**
 * A filter expression: a condition, linked to the next group by a connective. The chain is
 * evaluated from its first group on, left to right. In a property panel, a group of rows under a label.
 */
public class Group implements Layer {

    /**
     * Null for a group of panel rows, which the row constructors leave without a condition.
     */
    private final Condition condition;
    private Group next;
    private Connective connective;

    public Group(Condition condition) {
        this.condition = condition;
    }

    // ---- as a group of property panel rows

    private Messages label;
    /**
     * -1 where no index is given.
     */
    private int index = -1;
    private Environment layout;
    private final java.util.List<Layer> layers = new java.util.ArrayList<>();
    private java.util.concurrent.atomic.AtomicBoolean collapsed = new java.util.concurrent.atomic.AtomicBoolean();

    /** A group of <code>layers</code> (a null one leaves a gap) at <code>index</code>, laid out by <code>layout</code>. */
    public Group(Messages label, int index, Environment layout, Layer[] layers) {
        this((Condition) null);
        this.label = label;
        this.index = index;
        this.layout = layout;
        // Null entries are kept, so positions stay as given; both the outline and the panel step
        // over them.
        this.layers.addAll(java.util.Arrays.asList(layers));
    }

    public Group(Messages label, int index, Layer[] layers) {
        this(label, index, ComponentUtil.verticalLayout(), layers);
    }

    public Group(Messages label, Layer[] layers) {
        this(label, -1, layers);
    }

    public Group(Messages label, java.util.List<Layer> layers) {
        this(label, layers.toArray(new Layer[0]));
    }

    /** Keeps the group folded while <code>flag</code> is set. */
    public Group bindState(java.util.concurrent.atomic.AtomicBoolean flag) {
        // The flag is shared, not copied. Whoever holds it decides the folding of panels made
        // afterwards.
        this.collapsed = flag;
        return this;
    }

    public java.util.List<Layer> getLayers() {
        return layers;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public Column getSource() {
        return null;
    }

    @Override
    public ColumnFactory getRenderer() {
        return null;
    }

    @Override
    public Environment getListener() {
        return layout;
    }

    @Override
    public void appendTo(java.util.List<String> lines, int depth) {
        // Without a label no heading line is added, but the rows are still indented one level
        // deeper.
        if (label != null) {
            lines.add("  ".repeat(depth) + label.getText());
        }
        for (Layer layer : layers) {
            if (layer != null) {
                layer.appendTo(lines, depth + 1);
            }
        }
    }

    /** A panel of the rows' controls, folded (shown by its title only) while the group is collapsed. */
    @Override
    public javax.swing.JComponent createComponent() {
        // A layout that is not a LayoutBuilder falls back to a vertical one.
        javax.swing.JPanel panel = (layout instanceof LayoutBuilder builder ? builder : ComponentUtil.verticalLayout())
                .createPanel();
        if (label != null) {
            panel.setBorder(javax.swing.BorderFactory.createTitledBorder(label.getText()));
        }
        for (Layer layer : layers) {
            javax.swing.JComponent row = ComponentArrays.toComponent(layer);
            // The flag is read once, when the panel is made.
            row.setVisible(!collapsed.get());
            panel.add(row);
        }
        return panel;
    }

    /** Links <code>group</code> after this one, joined by <code>connective</code>. */
    public void link(Group group, Connective connective) {
        this.next = group;
        this.connective = connective;
    }

    /**
     * Left to right, with no precedence: A OR B AND C is taken as (A OR B) AND C. Every condition
     * is evaluated, even when the result is already settled.
     */
    public boolean matches(Function<String, String> values) {
        boolean result = condition.matches(values);
        for (Group group = this; group.next != null; group = group.next) {
            boolean following = group.next.condition.matches(values);
            // Any connective other than L_AND, including null, joins as OR.
            result = group.connective == Connective.L_AND ? result && following : result || following;
        }
        return result;
    }
}
