package unnamed;

import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;

/** The pane a page view shows HTML pages in; it opens on the page view's address, if it has one. */
public class HtmlPane extends JEditorPane {

    private static final long serialVersionUID = 1L;

    private final HtmlPageView owner;

    public HtmlPane(HtmlPageView owner) {
        this.owner = owner;
        setContentType("text/html");
        setEditable(false);
        String url = owner.getUrlString();
        // An empty address opens nothing. A page that fails to load is logged, and the pane stays
        // empty.
        if (!url.isEmpty()) {
            try {
                setPage(url);
            } catch (java.io.IOException e) {
                Log.logger.error(Log.describe(e));
            }
        }
    }

    public HtmlPageView getOwner() {
        return owner;
    }

    /** Scrolls to line <code>line</code> from 0; to the top for a negative one. */
    public void scrollToLine(int line) {
        Element root = getDocument().getDefaultRootElement();
        int index = Math.max(0, Math.min(line, root.getElementCount() - 1));
        try {
            // A negative line goes to offset 0.
            var rect = modelToView2D(line < 0 ? 0 : root.getElement(index).getStartOffset());
            // Null before the pane is laid out, and then nothing scrolls.
            if (rect != null) {
                scrollRectToVisible(rect.getBounds());
            }
        } catch (BadLocationException e) {
            Log.logger.debug(Log.describe(e));
        }
    }
}
