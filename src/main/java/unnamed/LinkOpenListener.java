/*
 * Opens the label's web address in the system browser when the label is clicked, and shows a hand
 * cursor while the mouse is over it.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

/** Opens a web address in the browser when its link label is clicked. */
class LinkOpenListener extends MouseAdapter {

    final ProjectInfoDialog owner;
    final String url;

    LinkOpenListener(ProjectInfoDialog owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        try {
            // Nothing happens where the desktop cannot browse; a malformed address or a failed
            // browser start is only logged, so a click never throws.
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(new URI(url));
            }
        } catch (Exception ex) {
            Log.logger.error("cannot open " + url + ": " + ex.getMessage());
        }
    }
}
