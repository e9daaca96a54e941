package unnamed;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** A row of a property panel with a button (a check box, a toggle) for its property. */
public class ButtonItem extends EmptyItem {

    private final ButtonFactory2 button;

    public ButtonItem(Messages label, Column source, ColumnFactory renderer, ButtonFactory2 button, LayoutBuilder layout) {
        super(label, source, renderer, layout);
        this.button = button;
    }

    @Override
    public JComponent createComponent() {
        // The inherited listener lays out the row when it is a LayoutBuilder; any other listener,
        // or a null one, gets the default layout.
        JPanel row = (listener instanceof LayoutBuilder layout ? layout : ComponentUtil.defaultLayout()).createPanel();
        row.add(new JLabel(model.getText()));
        row.add(button.createControl());
        return row;
    }
}
