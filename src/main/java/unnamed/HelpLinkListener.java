/*
 * Shows a hand cursor while the mouse is over the help link. A click passes the product name, its
 * version and the link's address to ProjectInfoDialog.openBrowser to open the help page.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Opens the help page about this product and version when the help link is clicked. */
class HelpLinkListener extends MouseAdapter {

    final ProjectInfoDialog owner;
    final String url;

    HelpLinkListener(ProjectInfoDialog owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Any failure to open the page is logged rather than thrown, so a click never breaks the
        // dialog.
        try {
            ProjectInfoDialog.openBrowser(SystemInfo.getName(), SystemInfo.getVersion(), url);
        } catch (Exception ex) {
            Log.logger.error("cannot open the help page " + url + ": " + ex.getMessage());
        }
    }
}
