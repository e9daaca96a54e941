/*
 * Drives PathPickerPanel as a user would, on the event dispatch thread, and checks the path it
 * resolves and the events it sends. Choosing the first radio button joins the project folder with
 * the default "/out". Typing is simulated by setting the text field and calling each key
 * listener's keyReleased; this switches the mode to CUSTOM and makes the typed path the selection.
 * JUnit's temporary folder supplies the app, project and empty folders.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PathPickerPanelTest {

    /**
     * JUnit creates a fresh directory for each test and deletes it afterwards; every path below is
     * resolved under it.
     */
    @TempDir
    Path dir;

    /** The project choice gives the project's folder plus the base folder; typing a path switches to it. */
    @Test
    void projectChoiceAndTypedPathResolveAndTellListeners() throws Exception {
        Path app = Files.createDirectories(dir.resolve("app"));
        Path prj = Files.createDirectories(dir.resolve("prj"));
        Path typed = dir.resolve("custom");
        SwingUtilities.invokeAndWait(() -> {
            PathPickerPanel panel = new PathPickerPanel(null, app.toString(), prj.toString(), "Folder", "/out", "tip",
                    true, false, true);
            List<PathChangeEvent> events = new ArrayList<>();
            panel.addPathChangeListener(events::add);
            List<JRadioButton> radios = Components.find(panel, JRadioButton.class);
            // The first radio button found is taken to be the project choice; the order comes from
            // Components.find.
            radios.get(0).doClick();
            assertEquals(PathMode.PROJECT, panel.getMode());
            // The default "/out" still resolves under the project folder despite its leading
            // slash, giving prj/out rather than a root path.
            assertEquals(prj.resolve("out"), panel.getSelectedPath());
            assertTrue(panel.isResolved());

            type(panel, typed);
            assertEquals(PathMode.CUSTOM, panel.getMode());
            assertEquals(typed, panel.getSelectedPath());
            // One event comes from the radio click and one from the typed path; the second names
            // the panel, not the field, as its source.
            assertEquals(2, events.size());
            assertEquals(panel, events.get(1).getSource());
        });
    }

    /** A typed path of an existing empty folder is told as existing and empty. */
    @Test
    void typedEmptyFolderIsToldEmpty() throws Exception {
        Path empty = Files.createDirectories(dir.resolve("empty"));
        SwingUtilities.invokeAndWait(() -> {
            PathPickerPanel panel = new PathPickerPanel(null, dir.toString(), dir.toString(), "Folder", "/out", "tip",
                    true, false, true);
            type(panel, empty);
            // The folder is created on disk before it is typed, so the existence and emptiness
            // checks are made against a real directory.
            assertTrue(panel.isPathExisting());
            assertTrue(panel.isEmptyDirectory());
        });
    }

    /** Types the path into the panel's field, as a user would. */
    private static void type(PathPickerPanel panel, Path path) {
        JTextField field = Components.find(panel, JTextField.class).get(0);
        field.setText(path.toString());
        // The listeners are called directly with a KEY_RELEASED event rather than posted to the
        // queue, so the panel reacts within this call; the panel uses the field's text set just
        // above.
        KeyEvent key = new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_M, 'm');
        // Every registered key listener gets the event, the panel's own among them.
        for (KeyListener listener : field.getKeyListeners()) {
            listener.keyReleased(key);
        }
    }

    /** A panel made without a title shows the title set later around its parts. */
    @Test
    void titleSetAfterAnEmptyOneIsShown() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            PathPickerPanel panel = new PathPickerPanel(null, dir.toString(), dir.toString(), "", "/out", "tip",
                    true, false, true);
            panel.setTitle("Folder");
            // If setTitle did not put a TitledBorder on the panel's first child, these casts would
            // throw ClassCastException.
            TitledBorder border = (TitledBorder) ((JComponent) panel.getComponent(0)).getBorder();
            assertEquals("Folder", border.getTitle());
        });
    }
}
