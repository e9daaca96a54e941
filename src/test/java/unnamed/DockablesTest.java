/*
 * Checks the file panel and the view panel as they appear in a docking frame. showInFrame builds a
 * frame, a DockController and a SplitDockStation on the Swing thread, then drops the dockable into
 * them. close tears both down after every test, so each test has to call showInFrame first.
 * picture gives a known image; middleOf paints a viewer off screen and samples its centre; linesOf
 * reads the rows of the panel's first list. Swing work runs through invokeAndWait, so each step
 * has finished before the next assertion.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JToggleButton;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import bench.OpenClContext;
import bibliothek.gui.DockController;
import bibliothek.gui.Dockable;
import bibliothek.gui.dock.SplitDockStation;
import bibliothek.gui.dock.action.DockActionSource;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;
import bibliothek.gui.dock.action.actions.SimpleSelectableAction;

/** The docking views: the file panel and the view panel, each in a docking frame as the user sees them. */
class DockablesTest {

    /**
     * A fresh folder for each test, which holds any files the tests write.
     */
    @TempDir
    Path dir;

    /**
     * Set by showInFrame; close dereferences it, so a test that never shows a dockable fails on
     * teardown.
     */
    private JFrame frame;
    private DockController controller;

    @AfterEach
    void close() throws Exception {
        // The controller is killed before its root window is disposed, both on the Swing thread.
        SwingUtilities.invokeAndWait(() -> {
            controller.kill();
            frame.dispose();
        });
    }

    /** Shows <code>dockable</code> in a split station on a frame, as docking-frames does. */
    private void showInFrame(Dockable dockable) throws Exception {
        // invokeAndWait returns only once the frame is visible and the dockable is docked, so the
        // test can query it right away.
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame();
            controller = new DockController();
            controller.setRootWindow(frame);
            SplitDockStation station = new SplitDockStation();
            controller.add(station);
            frame.add(station.getComponent());
            // After the drop the dockable's parent is this station, which is why
            // getDockParent().getController() is the controller here.
            station.drop(dockable);
            frame.setSize(600, 400);
            frame.setVisible(true);
        });
    }

    /** A 40 by 20 picture: red, with a yellow square in its middle. */
    private static BufferedImage picture() {
        BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, 40, 20);
        g.setColor(Color.YELLOW);
        // The yellow square spans x 15 to 24 and y 5 to 14, so the picture's centre (20,10) is
        // yellow and the rest is red.
        g.fillRect(15, 5, 10, 10);
        g.dispose();
        return image;
    }

    /** The colour in the middle of what <code>viewer</code> draws. */
    private static Color middleOf(ViewerPanel viewer) {
        // The buffer matches the viewer's current size, so the sampled point is the centre of what
        // the viewer shows.
        BufferedImage drawn = new BufferedImage(viewer.getWidth(), viewer.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = drawn.createGraphics();
        viewer.paint(g);
        g.dispose();
        return new Color(drawn.getRGB(drawn.getWidth() / 2, drawn.getHeight() / 2));
    }

    private static List<Object> linesOf(FileDockable files) {
        // Only the first JList under the panel is read; its model holds the rows shown to the
        // user.
        ListModel<?> shown = Components.find(files.getPanel(), JList.class).get(0).getModel();
        List<Object> lines = new ArrayList<>();
        for (int i = 0; i < shown.getSize(); i++) {
            lines.add(shown.getElementAt(i));
        }
        return lines;
    }

    @Test
    void fileDockableShowsTheOpenFilesInADockFrame() throws Exception {
        File picture = dir.resolve("alpha.png").toFile();
        File notes = Files.writeString(dir.resolve("beta.txt"), "b").toFile();
        AppContext5 app = new AppContext5(new AppContext4());
        FileDockable files = new FileDockable(app, new bibliothek.util.Path("files"), new Properties2());
        showInFrame(files);
        // Clearing first leaves only the files opened here in the list.
        AppContext2.getFileService().clear();
        AppContext2.getFileService().openAll(List.of(picture, notes));
        SwingUtilities.invokeAndWait(files::updateContent);
        assertSame(files.getDockParent().getController(), controller);
        // The first row is the session line; the file names follow in the order they were opened.
        assertEquals(List.of("session: new", "alpha.png", "beta.txt"), linesOf(files));
        // a second update, after other files are opened, shows each line once
        AppContext2.getFileService().openAll(List.of(dir.resolve("gamma.csv").toFile()));
        SwingUtilities.invokeAndWait(files::updateContent);
        // After the second openAll, alpha.png and beta.txt are no longer listed and no row
        // repeats.
        assertEquals(List.of("session: new", "gamma.csv"), linesOf(files));
        // the toolbar's toggle shows whether the program computes on the OpenCL device
        JToggleButton device = Components.find(files.getPanel(), JToggleButton.class).get(0);
        // The toggle follows the shared OpenCL context both before and after a click.
        assertEquals(OpenClContext.current.isEnabled(), device.isSelected());
        SwingUtilities.invokeAndWait(device::doClick);
        assertEquals(OpenClContext.current.isEnabled(), device.isSelected());
        // Turns the shared context's flag back on, whatever the click left it at.
        OpenClContext.current.setEnabled(true);
    }

    @Test
    void viewDockableShowsItsViewersPictureAndSwitchesItsColours() throws Exception {
        AppContext5 app = new AppContext5(new AppContext4());
        ViewDockable view = new ViewDockable(app, 1, "view");
        showInFrame(view);
        ViewerPanel viewer = view.getViewer();
        // The document is set on the Swing thread, as the viewer's other updates are.
        SwingUtilities.invokeAndWait(() -> viewer.setDocument(Document2.ofImage(dir.resolve("alpha.png"), picture())));
        // the title ends with the document's name (its separators are hidden strings)
        assertTrue(view.getTitleText().trim().endsWith("alpha.png"), view.getTitleText());
        assertTrue(view.getCanUndo());
        // A new view starts in colour mode, so its centre shows the picture's yellow.
        assertTrue(view.getColorMode());
        assertEquals(Color.YELLOW, middleOf(viewer));
        // the user clears the colour check: the viewer shows grey values; undoing brings the colours back
        DockActionSource actions = view.getLocalActionOffers();
        // Actions are found by position in the local action source: 0 colour, 4 settings, 5 undo,
        // 6 redo; reordering them breaks these casts.
        SimpleSelectableAction colour = (SimpleSelectableAction) actions.getDockAction(0);
        SwingUtilities.invokeAndWait(() -> colour.setSelected(false));
        assertEquals(DisplayKind.GRAY, viewer.getViewMode().getDisplayKind());
        Color grey = middleOf(viewer);
        // A grey value has equal red and blue parts.
        assertEquals(grey.getRed(), grey.getBlue());
        assertFalse(view.getColorMode());
        SimpleButtonAction undo = (SimpleButtonAction) actions.getDockAction(5);
        SimpleButtonAction redo = (SimpleButtonAction) actions.getDockAction(6);
        assertTrue(undo.isEnabled());
        assertFalse(redo.isEnabled());
        // One undo brings colour back, disables undo and enables redo, so the colour switch was
        // the only step in the history.
        SwingUtilities.invokeAndWait(() -> undo.trigger(view));
        assertEquals(DisplayKind.COLOR, viewer.getViewMode().getDisplayKind());
        assertEquals(Color.YELLOW, middleOf(viewer));
        assertFalse(undo.isEnabled());
        assertTrue(redo.isEnabled());
        // the settings button opens the dialog of the viewer's picture
        SimpleButtonAction settings = (SimpleButtonAction) actions.getDockAction(4);
        SwingUtilities.invokeAndWait(() -> settings.trigger(view));
        // The dialog is found as the one visible CanvasState among all open windows.
        CanvasState dialog = (CanvasState) java.util.Arrays.stream(java.awt.Window.getWindows())
                .filter(w -> w instanceof CanvasState && w.isVisible()).findFirst().orElseThrow();
        // A width of 40 matches picture(), so the dialog shows the viewer's image.
        assertEquals(40, dialog.view.getImage().getWidth());
        // Disposed here so that the dialog does not remain open after the test.
        SwingUtilities.invokeAndWait(dialog::dispose);
    }
}
