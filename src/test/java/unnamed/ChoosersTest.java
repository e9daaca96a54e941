/*
 * Tests file choosing. A FileChooserDialog subclass records what acceptFile and acceptFilter
 * receive. Each test shows the modal chooser through invokeLater, then finds it with waitFor and
 * find and answers it on the event thread. The AppFileChooser tests check, through stopOf, the
 * library call at which its building and showing stop. Another test checks that a dialog icon set
 * beforehand is the one shown. The last one lists a folder through unnamed.ExtensionFilter. After
 * each test the look-and-feel property is cleared and every window except license dialogs is
 * disposed.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.Components.find;
import static unnamed.LicenceScreensTest.onEdt;
import static unnamed.LicenceScreensTest.stopOf;
import static unnamed.LicenceScreensTest.waitFor;

import java.awt.Toolkit;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Choosing files: a chooser dialog through its extension filters, and where the program's own chooser stops. */
class ChoosersTest {

    @TempDir
    Path dir;

    private File text;
    private File image;

    @BeforeEach
    void files() throws Exception {
        // One file for each filter: a.txt matches only Text, and b.png only Images.
        text = Files.writeString(dir.resolve("a.txt"), "a").toFile();
        image = Files.writeString(dir.resolve("b.png"), "b").toFile();
    }

    @AfterEach
    void restore() throws Exception {
        // Removes the unavailable look-and-feel name that some tests set, so later tests load the
        // system look normally.
        System.clearProperty("swing.systemlaf");
        // invokeAndWait finishes the disposal before the next test starts, so its waitFor meets no
        // leftover dialog.
        SwingUtilities.invokeAndWait(() -> Arrays.stream(java.awt.Window.getWindows())
                .filter(w -> !(w instanceof LicenseDialog)).forEach(java.awt.Window::dispose));
    }

    /** A chooser dialog as an import dialog makes one: filters of text and images, text selected. */
    private final class Chooser extends FileChooserDialog {
        final ExtensionFilter texts = new ExtensionFilter("Text", "*.txt");
        final ExtensionFilter images = new ExtensionFilter("Images", "*.png", "*.jpg");
        File accepted;
        ExtensionFilter acceptedFilter;

        Chooser() {
            super(null, new AppContext3());
        }

        @Override
        public List<ExtensionFilter> getExtensionFilters() {
            // A new mutable list is returned on each call.
            return new ArrayList<>(List.of(texts, images));
        }

        @Override
        public ChooserContext getInitialDirectory() {
            return new ChooserContext(dir.toFile());
        }

        @Override
        public File getInitialFile() {
            // Null: no file is preselected.
            return null;
        }

        @Override
        protected boolean acceptFile(File file) {
            // Keeps the file it is given and accepts it. The tests compare it with the absolute
            // file.
            accepted = file;
            return true;
        }

        @Override
        public ExtensionFilter getSelectedFilter() {
            return texts;
        }

        @Override
        protected boolean acceptFilter(ExtensionFilter filter) {
            // Keeps the filter that was in use when the choice was approved.
            acceptedFilter = filter;
            return true;
        }
    }

    /** Shows <code>chooser</code>'s dialog (modal) and answers it with <code>answer</code>. */
    private static void answer(Consumer<JFileChooser> answer) throws Exception {
        // Waits for the modal dialog, takes the first JFileChooser in it, and runs the answer on
        // the event thread, where Swing components must be touched.
        JDialog shown = waitFor(JDialog.class);
        JFileChooser chooser = find(shown.getContentPane(), JFileChooser.class).get(0);
        onEdt(() -> {
            answer.accept(chooser);
            return null;
        });
    }

    @Test
    void aFileIsChosenThroughTheDialogsExtensionFilters() throws Exception {
        Chooser dialog = onEdt(Chooser::new);
        CompletableFuture<Boolean> chosen = new CompletableFuture<>();
        // showChooser blocks until the modal dialog closes, so it runs on the event thread through
        // invokeLater and completes the future. The test thread stays free to answer.
        SwingUtilities.invokeLater(() -> chosen.complete(dialog.showChooser()));
        answer(chooser -> {
            // the filters are offered sorted by description, the dialog's selected one preselected
            assertEquals(List.of("Images", "Text"),
                    Arrays.stream(chooser.getChoosableFileFilters()).map(FileFilter::getDescription).toList());
            assertEquals("Text", chooser.getFileFilter().getDescription());
            assertEquals(dir.toFile(), chooser.getCurrentDirectory());
            assertTrue(chooser.getFileFilter().accept(text));
            assertFalse(chooser.getFileFilter().accept(image));
            // Index 0 is Images, because the filters are sorted by description.
            chooser.setFileFilter(chooser.getChoosableFileFilters()[0]);
            assertTrue(chooser.getFileFilter().accept(image));
            chooser.setSelectedFile(image);
            chooser.approveSelection();
        });
        // Approving gives true. The 10 second timeout keeps a dialog that never closes from
        // hanging the test.
        assertTrue(chosen.get(10, TimeUnit.SECONDS));
        assertEquals(List.of(image), dialog.getSelectedFiles());
        assertEquals(image.getAbsoluteFile(), dialog.accepted);
        // The filter that comes back is the one switched to, not the preselected Text.
        assertEquals(dialog.images, dialog.acceptedFilter, "the filter used comes back");
    }

    @Test
    void aCancelledChoiceChoosesNothing() throws Exception {
        Chooser dialog = onEdt(Chooser::new);
        CompletableFuture<Boolean> chosen = new CompletableFuture<>();
        SwingUtilities.invokeLater(() -> chosen.complete(dialog.showChooser()));
        // A cancel returns false and never calls acceptFile, so accepted stays null.
        answer(JFileChooser::cancelSelection);
        assertFalse(chosen.get(10, TimeUnit.SECONDS));
        assertTrue(dialog.getSelectedFiles().isEmpty());
        assertNull(dialog.accepted);
    }

    @Test
    void theProgramsChooserStopsAtItsHiddenColourAndIconAndTheScannersFilterTakesEveryName() throws Exception {
        // its look is built with the system look and feel, then coloured with a hidden colour name
        assertEquals("AppFileChooser.updateUI javax.swing.UIManager.getColor", stopOf(AppFileChooser::new));
        // where the system look cannot be loaded that colour is skipped, but its dialog's icon name is hidden
        System.setProperty("swing.systemlaf", "unavailable.LookAndFeel");
        AppFileChooser chooser = onEdt(() -> new AppFileChooser(dir.toFile()));
        assertEquals("AppFileChooser.createDialog sun.awt.SunToolkit.getImage", stopOf(() -> chooser.showOpenDialog(null)));

        // the scanner's extension is hidden (empty): every name ends with it
        String[] names = dir.toFile().list(new unnamed.ExtensionFilter(new FileScanner()));
        // File.list gives no order, so the names are sorted before comparing.
        Arrays.sort(names);
        assertEquals(List.of("a.txt", "b.png"), List.of(names));
    }

    @Test
    void anIconSetBeforeTheChooserIsShownIsItsDialogsIcon() throws Exception {
        System.setProperty("swing.systemlaf", "unavailable.LookAndFeel");
        AppFileChooser chooser = onEdt(() -> new AppFileChooser(dir.toFile()));
        String base = ResourceLocator.getBaseDir();
        // A base of "/" resolves the icon path from the classpath root. The old base is restored
        // in finally so later tests keep it.
        ResourceLocator.setBaseDir("/");
        try {
            onEdt(() -> {
                chooser.setDialogIcon("org/jdesktop/swingx/color/mag.png");
                return null;
            });
        } finally {
            ResourceLocator.setBaseDir(base);
        }
        SwingUtilities.invokeLater(() -> chooser.showOpenDialog(null));
        JDialog shown = waitFor(JDialog.class);
        // Toolkit caches images by URL, so the same instance comes back for the same resource.
        assertSame(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/org/jdesktop/swingx/color/mag.png")),
                shown.getIconImages().get(0));
        onEdt(() -> {
            // Cancelling closes the modal dialog, which lets the showOpenDialog queued above
            // return.
            chooser.cancelSelection();
            return null;
        });
    }
}
