/*
 * Describes one property in two forms: appendTo writes it as an indented text line, and
 * createComponent builds a Swing row from a label, a control and an optional button. Both read the
 * current value by applying the renderer to the source column, so the text line and the control
 * show the same value.
 */
package unnamed;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * An imported shape that shows text; <code>type</code> is the pattern it was read as. In a property panel, a row
 * with a text control for its property, and a button beside it.
 */
public class TextItem extends Component2 implements Layer {

    public String type;

    private Messages label;
    private Column source;
    private ColumnFactory renderer;
    private LayoutBuilder layout;
    private ControlOptions control;
    private ButtonFactory2 button;

    public TextItem() {
    }

    public TextItem(Messages label, Column source, Action2 action, ColumnFactory renderer, LayoutBuilder layout,
            ControlOptions control, ButtonFactory2 button) {
        this.label = label;
        this.source = source;
        this.renderer = renderer;
        this.layout = layout;
        this.control = control;
        this.button = button;
    }

    public TextItem(Messages label, Column source, ColumnFactory renderer, ControlOptions control, LayoutBuilder layout) {
        // Passes a null button, so createComponent adds only the label and the control for items
        // built this way.
        this(label, source, null, renderer, layout, control, null);
    }

    @Override
    public int getIndex() {
        // Returns -1 for every instance, since no index field is kept.
        return -1;
    }

    @Override
    public Column getSource() {
        return source;
    }

    @Override
    public ColumnFactory getRenderer() {
        return renderer;
    }

    @Override
    public Environment getListener() {
        return layout;
    }

    @Override
    public void appendTo(List<String> lines, int depth) {
        // Indents by two spaces per depth level, so depth 2 gives four leading spaces before
        // "label (source): value".
        lines.add("  ".repeat(depth) + label.getText() + " (" + source + "): " + renderer.getValue(source));
    }

    @Override
    public JComponent createComponent() {
        // A null layout falls back to the shared default from ComponentUtil.
        JPanel row = (layout != null ? layout : ComponentUtil.defaultLayout()).createPanel();
        row.add(new JLabel(label.getText()));
        row.add(control.createControl(renderer.getValue(source)));
        if (button != null) {
            row.add(button.createControl());
        }
        return row;
    }
}
