/*
 * Makes a Swing action that takes its name and icon from an icon label and, when run, has the
 * desktop browser open its stored address; any failure is only logged.
 */
package unnamed;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.net.URI;

import javax.swing.AbstractAction;

/**
 * The action of an icon label: opens a web address in the browser.
 */
public class ButtonAction2 extends AbstractAction {

    private static final long serialVersionUID = 1L;

    private final Component owner;
    private final String uri;

    public ButtonAction2(Component owner, String name, String uri, IconLabel label) {
        // Only the label's icon is used; the label itself is not stored.
        super(name, label.getIcon());
        this.owner = owner;
        this.uri = uri;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // Where the desktop or its browse action is unsupported, a click does nothing.
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                // A malformed address makes the URI constructor throw, which the catch below logs
                // along with browser errors.
                Desktop.getDesktop().browse(new URI(uri));
            }
        } catch (Exception ex) {
            // The owner's name tells which component the failed address came from.
            Log.logger.error("cannot open " + uri + " for " + owner.getName() + ": " + ex.getMessage());
        }
    }
}
