package unnamed;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/**
 * An entry of the notices shown to the user, with its title, text, keywords and button, told when the
 * shared file of an entry has changed.
 */
public interface EntryListener {

    /** The entry has changed: it shows itself anew. */
    default void entryChanged() {
        // By default, a change only redraws the entry through refresh.
        refresh();
    }

    /** The entry's keywords. */
    List<String> getItems();

    void addItem(String item);

    void addItems(String[] items);

    void removeItem(String item);

    void removeItems(String[] items);

    void setDetails(String title, String text);

    /** Tells the entry's controller that its button was pressed. */
    void notifyController();

    HelpInfo getDescriptor();

    AbstractButton getMainButton();

    /** The entry's place in its list. */
    void setIndex(int index);

    int getIndex();

    MessageType getType();

    void setText(String text);

    void setTitle(String title);

    /** The entry's panel, set up for being shown in <code>mode</code>. */
    JPanel getPanelFor(ViewMode mode);

    String getTitle();

    void refresh();

    /** The words a search finds the entry by: its keywords. */
    default List<String> getKeywords() {
        // The keywords are the search words, so an added item can be searched for.
        return getItems();
    }

    /** Logs a line of what the entry's work does, at debug level (as the other levels below). */
    default void debug(String text) {
        // All four methods pass the text unchanged to the shared logger, at their own level.
        Log.logger.debug(text);
    }

    default void info(String text) {
        Log.logger.info(text);
    }

    default void warn(String text) {
        Log.logger.warn(text);
    }

    default void error(String text) {
        Log.logger.error(text);
    }

    /** Same as {@link #getPanelFor(ViewMode)}. */
    default Component createComponent(ViewMode mode) {
        return getPanelFor(mode);
    }
}
