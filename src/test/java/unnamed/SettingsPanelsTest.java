/*
 * Checks the transform panel, the units settings panel and the mode toolbar on the Swing event
 * thread. The transform panel's spinner text is parsed per transform mode, and a step is applied
 * to a selection held by the SelectionManager singleton. The toolbar tests switch the static
 * TOUCH_SCREEN and POCFeatures flags and count the radio buttons the panel makes. The shared
 * selection, transform mode and flags are set back in finally blocks.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.jogamp.vecmath.Matrix4d;
import org.junit.jupiter.api.Test;

/** The settings panels and the transform panel of the main window. */
class SettingsPanelsTest {

    @Test
    void theTransformPanelReadsTheStepAndStopsAtItsHiddenModeName() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            TransformPanel panel = new TransformPanel(new AppContext3(), null, "t", 120, 86);
            // The text is written with Choice.format in the current locale, so parseValue meets
            // the same decimal separator; 2.5 comes back for both translate and rotate.
            panel.getEditorField(panel.getSpinner()).setText(Choice.format(2.5, 2, 1, LocaleManager.getLocale()));
            assertEquals(2.5, panel.parseValue(TransformMode.TRANSLATE));
            assertEquals(2.5, panel.parseValue(TransformMode.ROTATE));
            panel.getEditorField(panel.getSpinner()).setText("abc");
            // Text that is not a number gives null rather than an exception.
            assertNull(panel.parseValue(TransformMode.TRANSLATE));

            SceneObject box = new SceneObject("box");
            List<SceneObject> selection = SelectionManager.getInstance().getSelection();
            selection.clear();
            panel.applyStep(1); // nothing selected: nothing to move
            selection.add(box);
            // The shared transform mode decides how applyStep moves the selection; finally sets it
            // back to DEFAULT and empties the selection.
            FilterSettings.getInstance().transformMode = TransformMode.TRANSLATE;
            try {
                // the mode names (MODE_TRANSLATE...) are hidden strings: the step stops before it moves the box
                NullPointerException e = assertThrows(NullPointerException.class, () -> panel.applyStep(1));
                // The top frame being applyStep, and the box keeping its identity matrix, show
                // that the step ended before any transform was written.
                assertEquals("applyStep", e.getStackTrace()[0].getMethodName());
                assertEquals(new Matrix4d(1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1), box.getTransform());
            } finally {
                FilterSettings.getInstance().transformMode = TransformMode.DEFAULT;
                selection.clear();
            }
        });
    }

    @Test
    void theUnitsPanelStopsAtItsHiddenSpinnerValues() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // the decimals spinner's values are hidden: the general number of decimals is not among them
            IllegalArgumentException e = assertThrows(IllegalArgumentException.class, SettingsPanel::new);
            assertTrue(List.of(e.getStackTrace()).stream().anyMatch(f -> f.getMethodName().equals("createSpinner")));
        });
    }

    @Test
    void theModeToolbarMakesItsShortSetOfButtonsOnTouchScreens() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            FeatureFlag.TOUCH_SCREEN.setEnabled(true);
            try {
                // With TOUCH_SCREEN on, the panel reports itself compact; updateButtons rebuilds
                // the button set from the current flags.
                RadioButtonPanel panel = new RadioButtonPanel(new AppContext4().getController(), SwingConstants.TOP);
                assertTrue(panel.isCompact());
                panel.updateButtons();
                List<JRadioButton> buttons = radioButtons(panel);
                assertEquals(4, buttons.size(), "default, high, orientation and font");
                assertTrue(buttons.get(0).isSelected());
                // The newly enabled flag is picked up by the next updateButtons call, which adds a
                // fifth button.
                FeatureFlag.POCFeatures.setEnabled(true);
                panel.updateButtons();
                assertEquals(5, radioButtons(panel).size(), "and the extra mode of the extended set");
            } finally {
                FeatureFlag.TOUCH_SCREEN.setEnabled(false);
                FeatureFlag.POCFeatures.setEnabled(false);
            }
        });
    }

    /**
     * Collects only the panel's direct children that are radio buttons, in layout order, so
     * indexes follow the toolbar's order.
     */
    private static List<JRadioButton> radioButtons(RadioButtonPanel panel) {
        List<JRadioButton> found = new ArrayList<>();
        for (Component c : panel.getComponents()) {
            if (c instanceof JRadioButton b) {
                found.add(b);
            }
        }
        return found;
    }

    @Test
    void theModeToolbarOfATouchScreenHasItsButtonsInOneGroupOnceMade() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            FeatureFlag.TOUCH_SCREEN.setEnabled(true);
            try {
                List<JRadioButton> buttons = radioButtons(new RadioButtonPanel(new AppContext4().getController(), SwingConstants.TOP));
                assertEquals(4, buttons.size(), "default, high, orientation and font");
                // Clicking the fourth button deselects the first, so the buttons behave as one
                // exclusive group.
                buttons.get(3).doClick();
                assertFalse(buttons.get(0).isSelected(), "one button chosen at a time");
            } finally {
                FeatureFlag.TOUCH_SCREEN.setEnabled(false);
            }
        });
    }
}
