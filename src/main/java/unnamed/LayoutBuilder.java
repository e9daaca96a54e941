package unnamed;

import java.awt.LayoutManager;

import net.miginfocom.swing.MigLayout;

/** Makes the layout of a panel from its layout, column and row constraints. */
public class LayoutBuilder extends Environment {

    private final String layout;
    private final String columns;
    private final String rows;

    public LayoutBuilder(String layout, String columns, String rows) {
        this.layout = layout;
        this.columns = columns;
        this.rows = rows;
    }

    /** A builder with no constraints yet. */
    public LayoutBuilder() {
        // Empty constraint strings leave MigLayout's defaults in place.
        this("", "", "");
    }

    /** A builder like this one with the layout constraints <code>constraints</code>. */
    public LayoutBuilder layoutConstraints(String constraints) {
        // The three constraint methods return a new builder and leave this one unchanged; the
        // setters below change this builder in place and return it.
        return copyTo(new LayoutBuilder(constraints, columns, rows));
    }

    /** A builder like this one with the column constraints <code>constraints</code>. */
    public LayoutBuilder columnConstraints(String constraints) {
        return copyTo(new LayoutBuilder(layout, constraints, rows));
    }

    /** A builder like this one with the row constraints <code>constraints</code>. */
    public LayoutBuilder rowConstraints(String constraints) {
        return copyTo(new LayoutBuilder(layout, columns, constraints));
    }

    private LayoutBuilder copyTo(LayoutBuilder other) {
        // Every field besides the constraints must be copied here, or the constraint methods drop
        // it from the new builder.
        other.fill = fill;
        other.title = title;
        other.icon = icon;
        other.tooltip = tooltip;
        other.name = name;
        return other;
    }

    private boolean fill;

    /** Whether the layout fills all the room of its panel. */
    public void setFill(boolean fill) {
        this.fill = fill;
    }

    public LayoutManager build() {
        MigLayout built = new MigLayout(layout, columns, rows);
        if (fill) {
            // With fill set, the layout constraints are parsed again with fill added on both axes;
            // the other layout constraints are kept.
            built.setLayoutConstraints(net.miginfocom.layout.ConstraintParser.parseLayoutConstraint(
                    net.miginfocom.layout.ConstraintParser.prepare(layout)).fill());
        }
        return built;
    }

    private String title;
    private String icon;
    private String tooltip;
    private String name;

    /** The title of the panel laid out. */
    public LayoutBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public LayoutBuilder setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public LayoutBuilder setTooltip(String tooltip) {
        this.tooltip = tooltip;
        return this;
    }

    /** The name of the panel laid out (the name of its component). */
    public LayoutBuilder setName(String name) {
        this.name = name;
        return this;
    }

    /** A new panel of this layout, its name and tooltip set. */
    public javax.swing.JPanel createPanel() {
        // Builds a new layout for each panel, so panels never share one MigLayout. Title and icon
        // are not applied here.
        javax.swing.JPanel panel = new javax.swing.JPanel(build());
        panel.setName(name);
        panel.setToolTipText(tooltip);
        return panel;
    }

    /** Same as {@link #rowConstraints(String)}. */
    public LayoutBuilder withRows(String constraints) {
        return rowConstraints(constraints);
    }

    /** Same as {@link #columnConstraints(String)}. */
    public LayoutBuilder withColumns(String constraints) {
        return columnConstraints(constraints);
    }
}
