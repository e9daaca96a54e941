/*
 * Tests that open a ViewOptionsPanel as the right side of a one-touch-expandable horizontal
 * JSplitPane in a visible JFrame, then drive its buttons on the Swing event thread through
 * invokeAndWait. Static switches on PlayMode and FeatureFlag decide which buttons the panel
 * builds, so each test sets them before opening the panel, and tearDown resets all four
 * afterwards. Buttons are picked by their position in getComponents, so the count and order for
 * each combination of switches are part of what is checked. The third test empties App's static
 * kernels list by reflection and restores it in a finally block.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** ViewOptionsPanel, a dock panel in a split pane: its toggles set the view's modes, its divider arrows take turns. */
class ViewOptionsPanelTest {

    @AfterEach
    void tearDown() {
        // These switches are static, so they outlive a test and would change the button set the
        // next test's panel builds unless they are cleared here.
        PlayMode.optionsEnabled = false;
        PlayMode.extrasEnabled = false;
        FeatureFlag.MSCREATOR.setEnabled(false);
        FeatureFlag.view3D.setEnabled(false);
    }

    private static ViewOptionsPanel open(JFrame frame) {
        // The panel takes the split pane's right slot, which leaves the label on the left as the
        // component the item toggle shows or hides.
        ViewOptionsPanel panel = new ViewOptionsPanel(new AppContext4().getController(), SwingConstants.TOP);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JLabel("items"), panel);
        split.setOneTouchExpandable(true);
        frame.setContentPane(split);
        frame.setSize(600, 200);
        frame.setVisible(true);
        // setupDividers runs only once the panel sits in the split pane and the frame is visible;
        // the tests check the divider arrow buttons after this call.
        panel.setupDividers();
        return panel;
    }

    @Test
    void togglesSetTheModesAndDividerArrowsTakeTurns() throws Exception {
        PlayMode.optionsEnabled = true;
        // All Swing work runs inside invokeAndWait so the component calls happen on the event
        // dispatch thread; a failed assertion inside the block comes back to the test as an
        // exception thrown by invokeAndWait.
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame();
            ViewOptionsPanel panel = open(frame);
            // Each child of the panel is cast to AbstractButton, so a child that is not a button
            // makes the cast throw and fails the test.
            AbstractButton[] buttons = Arrays.stream(panel.getComponents()).map(AbstractButton.class::cast)
                    .toArray(AbstractButton[]::new);
            assertEquals(3, buttons.length, "item toggle, action button, options toggle");
            JSplitPane split = panel.getSplitPane();

            // The mode is read first and compared by negation, so the check holds whatever mode an
            // earlier test left in App's shared state; toggleItem then flips it back the way a
            // second click would.
            boolean created = App.isItemCreateMode();
            panel.itemToggle.doClick();
            assertEquals(!created, App.isItemCreateMode());
            // The toggle's selection decides whether the split pane's left component is visible.
            assertEquals(panel.itemToggle.isSelected(), split.getLeftComponent().isVisible());
            panel.toggleItem();
            assertEquals(created, App.isItemCreateMode());

            boolean shown = App.isOptionsShown();
            // With only optionsEnabled on, the options toggle is the third button, at index 2.
            buttons[2].doClick();
            assertEquals(!shown, App.isOptionsShown());

            // the action button recalculates the main window's entries; there is no main window here
            assertTrue(((JButton) buttons[1]).getActionListeners()[0] instanceof ToggleAction);
            assertThrows(NullPointerException.class, () -> ((JButton) buttons[1]).doClick());

            // The two divider arrows take turns: the left one starts visible, and clicking it
            // hides it and shows the right one.
            assertTrue(panel.leftDividerButton.isVisible());
            assertFalse(panel.rightDividerButton.isVisible());
            panel.leftDividerButton.doClick();
            assertTrue(panel.rightDividerButton.isVisible());
            assertFalse(panel.leftDividerButton.isVisible());

            // hovering an arrow shows the item toggle's rollover icons
            JToggleButton item = panel.itemToggle;
            // Each MouseEvent is built with a click count of 1 and no popup trigger and is
            // delivered through dispatchEvent, so it reaches the arrow's own mouse listeners;
            // leaving the arrow restores the toggle's normal icon.
            panel.leftDividerButton.dispatchEvent(new MouseEvent(panel.leftDividerButton, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
            assertSame(item.getRolloverIcon(), item.getIcon());
            panel.leftDividerButton.dispatchEvent(new MouseEvent(panel.leftDividerButton, MouseEvent.MOUSE_EXITED, 0, 0, 1, 1, 0, false));
            assertNotSame(item.getRolloverIcon(), item.getIcon(), "back to the disabled look");
            // Once the right arrow is showing, hovering it swaps the selected icon rather than the
            // plain one.
            panel.rightDividerButton.dispatchEvent(new MouseEvent(panel.rightDividerButton, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
            assertSame(item.getRolloverSelectedIcon(), item.getSelectedIcon());
            // The frame is disposed inside the event-thread block, so the next test opens its own
            // window.
            frame.dispose();
        });
    }

    @Test
    void extraAndDockTogglesActOnTheSessionAndTheKernel() throws Exception {
        // With extrasEnabled and both feature flags on, the panel builds four buttons, with a dock
        // toggle and an extra toggle in place of the options toggle.
        PlayMode.extrasEnabled = true;
        FeatureFlag.MSCREATOR.setEnabled(true);
        FeatureFlag.view3D.setEnabled(true);
        AppContext context = AppContext.create();
        // The session is created with an empty string as its third argument and set on a fresh
        // context; the test asserts that hasLicense is false for it.
        DiagnosticInfo session = new DiagnosticInfo(context, ProductType.MYSURVEYAPPLICATION, "");
        context.setDiagnostics(session);
        // The kernel exists before the panel is opened; two clicks on the dock toggle set its dock
        // parent and then clear it again.
        ClKernel kernel = new ClKernel();
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame();
            ViewOptionsPanel panel = open(frame);
            assertFalse(session.hasLicense(), "the licence check stays: no licence");
            AbstractButton[] buttons = Arrays.stream(panel.getComponents()).map(AbstractButton.class::cast)
                    .toArray(AbstractButton[]::new);
            assertEquals(4, buttons.length, "item toggle, action button, dock toggle, extra toggle");
            assertNull(kernel.getDockParent());
            buttons[2].doClick();
            assertNotNull(kernel.getDockParent());
            // While the kernel is docked, refreshDockState returns true and leaves the toggle both
            // selected and enabled.
            assertTrue(panel.refreshDockState());
            assertTrue(buttons[2].isSelected() && buttons[2].isEnabled());
            buttons[2].doClick();
            assertNull(kernel.getDockParent());

            buttons[3].doClick();
            assertTrue(panel.getContext().isExtraModeActive());
            // The selection is cleared directly rather than by a click, so the context's extra
            // mode stays on; updateExtraToggle reads the context again and selects the toggle.
            buttons[3].setSelected(false);
            panel.updateExtraToggle();
            assertTrue(buttons[3].isSelected());
            frame.dispose();
        });
    }

    @Test
    void withoutAKernelThe3DViewLeavesOutOnlyTheDockToggle() throws Exception {
        PlayMode.optionsEnabled = true;
        FeatureFlag.view3D.setEnabled(true);
        // App.kernels is a private static list; its contents are copied before it is cleared so
        // that the finally block can add each kernel back through App.addKernel even when an
        // assertion fails.
        java.lang.reflect.Field field = App.class.getDeclaredField("kernels");
        field.setAccessible(true);
        java.util.List<?> kernels = (java.util.List<?>) field.get(null);
        java.util.List<Object> saved = new java.util.ArrayList<>(kernels);
        kernels.clear();
        try {
            SwingUtilities.invokeAndWait(() -> {
                JFrame frame = new JFrame();
                ViewOptionsPanel panel = open(frame);
                // With view3D on but no kernel registered, the panel builds three buttons and the
                // options toggle sits at index 2.
                assertEquals(3, panel.getComponentCount(), "item toggle, action button, options toggle");
                assertSame(panel.getOptionToggle(), panel.getComponent(2));
                frame.dispose();
            });
        } finally {
            for (Object kernel : saved) {
                App.addKernel((ClKernel) kernel);
            }
        }
    }
}
