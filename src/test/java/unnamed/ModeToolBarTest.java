/*
 * Builds a ModeToolBar over an Options view, presses its buttons with doClick, and checks the
 * view's entries, selection and options after each press. Buttons are found by type in the order
 * the toolbar holds them, so the tests rely on that order. Each test runs inside invokeAndWait, so
 * the Swing components are made and used on the event dispatch thread.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The mode toolbar over the scene view: its buttons act on the view's selected entries. */
class ModeToolBarTest {

    @Test
    void editButtonsCopyPasteCutAndDeleteTheSelection() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Options view = new Options();
            Origin a = new Origin("k", "t", "a", "A");
            Origin b = new Origin("k", "t", "b", "B");
            Origin c = new Origin("k", "t", "c", "C");
            view.setEntries(Arrays.asList(a, b, c));
            ModeToolBar bar = new ModeToolBar(view);
            // copy, paste, cut, delete, select all: in the order the toolbar holds them
            List<JButton> buttons = Components.find(bar.getToolBar(), JButton.class);
            assertEquals(5, buttons.size());
            JButton copy = buttons.get(0), paste = buttons.get(1), cut = buttons.get(2), delete = buttons.get(3),
                    all = buttons.get(4);

            view.select(b);
            // Delete removes only the selected b and leaves nothing selected.
            delete.doClick();
            assertEquals(Arrays.asList(a, c), view.getEntries());
            assertTrue(view.getSelection().isEmpty());

            view.select(a);
            copy.doClick();
            // Paste appends a new Origin with a's display name at the end and makes it the view's
            // origin.
            paste.doClick();
            assertEquals(3, view.getEntries().size());
            Origin pasted = view.getEntries().get(2);
            assertNotSame(a, pasted);
            assertEquals("a", pasted.getDisplayName());
            assertEquals(pasted, view.getOrigin());

            all.doClick();
            // Select all then cut empties the view; the paste after it brings back all three cut
            // entries, so the cut replaced the single entry copied earlier.
            cut.doClick();
            assertTrue(view.getEntries().isEmpty());
            paste.doClick();
            assertEquals(3, view.getEntries().size());
        });
    }

    @Test
    void modeAndDisplayButtonsSetTheViewOptions() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Options view = new Options();
            ModeToolBar bar = new ModeToolBar(view);
            List<JRadioButton> radios = Components.find(bar.getToolBar(), JRadioButton.class);
            // four mode buttons, then six display buttons; the fourth display button is line wrap
            assertEquals(10, radios.size());
            // The third mode button sets mode 2 and secondary option 2; the second mode button
            // then sets mode 1 while the primary option reads 2.
            radios.get(2).doClick();
            assertEquals(2, view.getMode());
            assertEquals(2, view.getSecondaryOption());
            radios.get(1).doClick();
            assertEquals(1, view.getMode());
            assertEquals(2, view.getPrimaryOption());
            assertFalse(view.isLineWrapSelected());
            AbstractButton wrap = radios.get(7);
            // Two clicks on line wrap turn it on and then off again, so it toggles even though it
            // is a radio button.
            wrap.doClick();
            assertTrue(view.isLineWrapSelected());
            wrap.doClick();
            assertFalse(view.isLineWrapSelected());
        });
    }

    @Test
    void choosingTheSecondModeClearsTheFirst() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Options view = new Options();
            Origin a = new Origin("k", "t", "a", "A");
            view.setEntries(Arrays.asList(a));
            view.select(a);
            ModeToolBar bar = new ModeToolBar(view);
            List<JRadioButton> radios = Components.find(bar.getToolBar(), JRadioButton.class);
            // the selected entry's status text stops at a hidden label after the mode buttons are set
            assertThrows(NullPointerException.class, () -> radios.get(0).doClick());
            // Swing's toggle model marks the button selected before it fires the action, so the
            // selection holds even though the click throws.
            assertTrue(radios.get(0).isSelected());
            assertThrows(NullPointerException.class, () -> radios.get(1).doClick());
            assertTrue(radios.get(1).isSelected());
            // Choosing the second mode button clears the first, so the mode buttons share one
            // group.
            assertFalse(radios.get(0).isSelected());
        });
    }
}
