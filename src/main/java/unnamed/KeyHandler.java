package unnamed;

import java.awt.event.KeyEvent;

/**
 * A window that takes the key events that the program's key router hands it.
 */
public interface KeyHandler {

    /** Handles <code>e</code>; returns whether it was used up. A window that takes none uses none up. */
    default boolean handleKey(KeyEvent e) {
        // A window may override this or onKeyEvent; overriding this one means onKeyEvent is no
        // longer asked.
        return onKeyEvent(e);
    }

    /** Same as {@link #handleKey(KeyEvent)}; the hook that handleKey asks where a window names it so. */
    default boolean onKeyEvent(KeyEvent e) {
        return false;
    }

    /** Same as {@link #handleKey(KeyEvent)}; windows name their handler in one of these ways. */
    default boolean consumeKeyEvent(KeyEvent e) {
        // The aliases below all go through handleKey, so overriding handleKey or onKeyEvent
        // changes every one of them.
        return handleKey(e);
    }

    /** Same as {@link #handleKey(KeyEvent)}. */
    default boolean consumeKey(KeyEvent e) {
        return handleKey(e);
    }

    /** Same as {@link #handleKey(KeyEvent)}. */
    default boolean acceptKeyEvent(KeyEvent e) {
        return handleKey(e);
    }

    /** Same as {@link #handleKey(KeyEvent)}. */
    default boolean handleKeyEvent(KeyEvent e) {
        return handleKey(e);
    }
}
