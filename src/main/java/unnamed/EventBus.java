package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

/**
 * Hands the program's notices to the user and calls entry listeners on the event thread.
 */
public class EventBus extends Context {

    /** A notice: its text, title, the label of its action and what the action does. */
    public static class Message {
        final String text;
        final String title;
        final String action;
        final Consumer<Object> onAction;

        Message(String text, String title, String action, Consumer<Object> onAction) {
            this.text = text;
            this.title = title;
            this.action = action;
            this.onAction = onAction;
        }
    }

    /**
     * Every posted message stays in this list for the bus's lifetime; its text is also logged.
     */
    private final List<Message> posted = new ArrayList<>();

    /** A new log of the task <code>name</code> (titled <code>title</code>), as {@link #createListener}. */
    public static Logger2 create(String name, String title, float progress) {
        // Passing null as the parent makes this a top-level log named just name.
        return createListener(null, name, progress);
    }

    /**
     * A new log of the task <code>name</code>, below the log <code>parent</code> if one is given.
     *
     * @param progress the task's progress so far, below 0 while unknown
     */
    public static Logger2 createListener(Object parent, String name, float progress) {
        // Only a Logger2 parent prefixes the name with its string form and a slash: "load" under a
        // parent printing "project" becomes "project/load". Any other parent is ignored.
        return new Logger2(parent instanceof Logger2 ? parent + "/" + name : name, progress);
    }

    public Message createMessage(String text, String title, String action, Consumer<Object> onAction) {
        return new Message(text, title, action, onAction);
    }

    public void post(Message message) {
        posted.add(message);
        Log.logger.info(message.text);
    }

    /**
     * Copy-on-write: each add or remove copies the list, and reads take no lock.
     */
    private final List<EntryListener> entries = new java.util.concurrent.CopyOnWriteArrayList<>();

    /**
     * Takes <code>entry</code> into the list of shown entries; what it returns is the listener of the
     * entry's button, which tells this bus.
     */
    public java.awt.event.ActionListener createListener(EntryListener entry) {
        entries.add(entry);
        // Renumbering after the add gives the new entry its index.
        update();
        // The returned listener only calls notifyController on the entry.
        return e -> entry.notifyController();
    }

    /** The button of <code>entry</code> was pressed: the entry is done and leaves the list. */
    public void handleEntry(EntryListener entry) {
        entries.remove(entry);
        // Renumbering closes the gap: removing index 1 of three entries moves the last entry from
        // 2 to 1.
        update();
    }

    /** Numbers the shown entries by their place in the list. */
    public void update() {
        for (int i = 0; i < entries.size(); i++) {
            entries.get(i).setIndex(i);
        }
    }

    /** Calls <code>listener</code>, later on the event thread or now. */
    public void dispatch(EntryListener listener, boolean later) {
        if (later) {
            // Queued on the event thread, so this returns at once; otherwise the listener runs on
            // the caller's thread.
            SwingUtilities.invokeLater(listener::entryChanged);
        } else {
            listener.entryChanged();
        }
    }

    /**
     * Copy-on-write, so observers can be added or removed from another thread while others are
     * read.
     */
    private final List<SettingsObserver> observers = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Tells <code>observer</code> of the settings' changes from now on. */
    public void register(SettingsObserver observer) {
        // The same observer registered twice is held twice; unregister removes only the first
        // copy.
        observers.add(observer);
    }

    public void unregister(SettingsObserver observer) {
        observers.remove(observer);
    }
}
