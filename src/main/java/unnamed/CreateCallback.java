/*
 * On each action, asks the property panel builder to describe the held column factory and puts
 * that text on the system clipboard, replacing what was there.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Exports the object of a property panel: its panel's text goes to the clipboard. */
public class CreateCallback implements ActionListener {

    private final PropertyPanelBuilder builder;
    private final String key;
    private final ColumnFactory factory;

    public CreateCallback(PropertyPanelBuilder builder, String key, ColumnFactory factory) {
        this.builder = builder;
        this.key = key;
        this.factory = factory;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String text = builder.describe(factory);
        // A null owner means no notice is asked for when another program later takes over the
        // clipboard.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
    }
}
