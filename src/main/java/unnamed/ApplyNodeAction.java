/*
 * Stores what is needed to put a node on screen and applies it only when run, so it can be passed
 * wherever a Runnable is taken. Running it shows the page, sets the editor's level, then selects
 * the node if asked.
 */
package unnamed;

import geometry.Vector3;

/** Shows a document node in a page view, centred on a point, for the node's account. */
public class ApplyNodeAction implements Runnable {

    private final HtmlPageView view;
    private final DocumentInfo node;
    private final int level;
    private final boolean select;
    private final Vector3 center;
    private final Account account;

    public ApplyNodeAction(HtmlPageView view, DocumentInfo node, int level, boolean select, Vector3 center, Account account) {
        this.view = view;
        this.node = node;
        this.level = level;
        this.select = select;
        this.center = center;
        this.account = account;
    }

    @Override
    public void run() {
        view.showPage(account, node, center);
        view.getEditor().setLevel(level);
        // Selection is optional: without it the node is shown but the editor's current selection
        // is left as it was.
        if (select) {
            view.getEditor().setSelectedNode(node);
        }
    }
}
