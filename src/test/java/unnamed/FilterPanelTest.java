/*
 * Builds a FilterPanel2 on the event thread and records each listener callback in order. The text
 * field is driven by calling its key listeners directly with a key-released event, not through
 * real input. Typing text should fire filtersChanged with a null expression and enable the clear
 * button. Clicking that button should fire filtersReset and disable it again.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The filter panel tells its listeners what is typed, and that it was cleared. */
class FilterPanelTest {

    /**
     * Builds the event by hand, with the text field as source and no key character. It then hands
     * the event to every registered listener's keyReleased, so the panel reacts as if the key were
     * typed.
     */
    private static void release(FilterPanel2 panel, int key) {
        KeyEvent e = new KeyEvent(panel.textField, KeyEvent.KEY_RELEASED, 0L, 0, key, KeyEvent.CHAR_UNDEFINED);
        for (KeyListener l : panel.textField.getKeyListeners()) {
            l.keyReleased(e);
        }
    }

    @Test
    void typingNotifiesListenersAndClearingResetsThem() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            AppContext3 app = new AppContext3();
            // no filter columns: a column's settings are read under hidden names
            FilterPanel2 panel = new FilterPanel2(app, new String[0]);
            List<String> calls = new ArrayList<>();
            panel.addFilterListener(new FilterListener() {
                public void filtersChanged(FilterEvent e) {
                    calls.add("changed");
                    assertNull(e.getExpression());
                }

                public void filtersReset(FilterEvent e) {
                    calls.add("reset");
                }
            });
            // The first JButton found inside the panel is taken to be the clear button.
            JButton clear = Components.find(panel, JButton.class).get(0);
            assertFalse(clear.isEnabled());
            panel.textField.setText("abc");
            release(panel, KeyEvent.VK_C);
            assertEquals(List.of("changed"), calls);
            assertTrue(clear.isEnabled());
            clear.doClick();
            assertEquals(List.of("changed", "reset"), calls);
            assertFalse(clear.isEnabled());
            // escape typed is not an input change
            release(panel, KeyEvent.VK_ESCAPE);
            assertEquals(2, calls.size());
        });
    }
}
