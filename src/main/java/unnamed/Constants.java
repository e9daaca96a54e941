package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The owner of the progress shown while the application works: the progress dialogs of running work are
 * attached to it until the work is done.
 */
public class Constants {

    /**
     * Copy-on-write, so the list can be walked while dialogs attach or detach; a walk sees the
     * list as it was when the walk began.
     */
    private final List<ProgressDialog3> attached = new CopyOnWriteArrayList<>();

    /** The largest size of the text of a notice. */
    static final java.awt.Dimension MAX_TEXT_SIZE = new java.awt.Dimension(300, 120);

    /** The menu that drops down from the owner's button while it is open, else null. */
    javax.swing.JPopupMenu popup;

    /** Closes the menu that drops down from the owner's button. */
    void dismiss() {
        // Only while the menu is open: popup is null otherwise.
        popup.setVisible(false);
    }

    /** The notices of the application, by name; its button opens the search over them. */
    final java.util.Map<String, EntryListener> entries = new java.util.LinkedHashMap<>();

    /** The button over which the search of the notices pops up. */
    final javax.swing.JButton anchor = new javax.swing.JButton();

    /** What the notices are searched for; "" finds them all. */
    String searchText = "";

    /** The window the search belongs to, made when the search first opens. */
    javax.swing.JFrame frame;

    /** The size of the search's popup. */
    static java.awt.Dimension popupSize;

    private SearchComboBox search;

    public Constants() {
        // The frame is made once and reused; each click makes a new search.
        anchor.addActionListener(e -> {
            if (frame == null) {
                frame = new javax.swing.JFrame();
            }
            search = new SearchComboBox(this);
        });
    }

    /** The size of the search's popup: a quarter of the screen's width, half its height. */
    java.awt.Dimension computePopupSize() {
        java.awt.Dimension screen = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Integer division: a 1920x1080 screen gives 480x540.
        return new java.awt.Dimension(screen.width / 4, screen.height / 2);
    }

    /** Shows the notices found for the search text again, while the search is open. */
    void refresh() {
        // Nothing is shown again until a search with its popup exists; the button is repainted in
        // any case.
        if (search != null && search.popup != null) {
            search.populate(searchText);
        }
        anchor.repaint();
    }

    public void attach(ProgressDialog3 dialog) {
        attached.add(dialog);
    }

    /** Lets go of <code>dialog</code>, and closes it: its work is done. */
    public void detach(ProgressDialog3 dialog) {
        attached.remove(dialog);
        // Removed before finishing. A dialog that was never attached is still finished.
        dialog.finish();
    }

    public List<ProgressDialog3> getAttached() {
        return attached;
    }
}
