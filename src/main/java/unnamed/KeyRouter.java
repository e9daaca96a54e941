package unnamed;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Routes the program's key events to the windows that take them: the last added handler is asked first,
 * and a key it uses up goes no further.
 */
public class KeyRouter {

    /**
     * Copy-on-write, so a handler may add or remove handlers while route iterates; the loop sees
     * the list as it was when it began.
     */
    private final List<KeyHandler> handlers = new CopyOnWriteArrayList<>();
    private boolean installed;

    public void addHandler(KeyHandler handler) {
        // Removing first keeps one entry per handler, and re-adding one moves it to the front.
        handlers.remove(handler);
        handlers.add(0, handler);
        install();
    }

    public void removeHandler(KeyHandler handler) {
        handlers.remove(handler);
    }

    /** Asks the handlers in turn; whether one used <code>e</code> up. */
    public boolean route(KeyEvent e) {
        for (KeyHandler handler : handlers) {
            // A true result also tells the focus manager to take no further action on the event.
            if (handler.handleKeyEvent(e)) {
                return true;
            }
        }
        return false;
    }

    private void install() {
        if (!installed) {
            // Registered once, on the first add; it stays registered after all handlers are
            // removed, and route then returns false.
            installed = true;
            KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(this::route);
        }
    }
}
