package unnamed;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;

/** A row of a property panel that shows its label only (a placeholder where a row is hidden). */
public class EmptyItem extends AbstractLayer {

    public EmptyItem(Messages label, Column source, ColumnFactory renderer, Environment layout) {
        super(label, source, renderer, layout);
    }

    @Override
    public void appendTo(List<String> lines, int depth) {
        // Each level of depth indents by two spaces (depth 2 gives four), followed by the label
        // and its source in brackets.
        lines.add("  ".repeat(depth) + model.getText() + " (" + source + ")");
    }

    @Override
    public JComponent createComponent() {
        // This is a plain label, with no field to edit.
        return new JLabel(model.getText());
    }
}
