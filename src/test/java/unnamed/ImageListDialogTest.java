package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The image list's document takes each chosen (or dropped) image file once; the dialog itself cannot be
 * set up, as its image file filter is built from hidden extensions. A tab panel with one tab shows it bare.
 */
class ImageListDialogTest {

    @TempDir
    Path dir;

    @Test
    void theDocumentTakesImageFilesOnceAndReadsThem() throws Exception {
        Path png = dir.resolve("a.png");
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png.toFile());
        Path text = Files.writeString(dir.resolve("b.png"), "not an image");
        Document document = new Document("images", null);
        document.addPath(png, false, true);
        document.addPath(text, true, true);
        document.addPath(png, false, true);
        assertEquals(List.of(png, text), document.getPaths());
        assertEquals("b.png", document.getCurrentIndex());
        assertEquals(3, document.loadImage(png).getWidth());
        assertNull(document.loadImage(text));

        // new FileNameExtensionFilter(null, null, ...) in ImageListDialog's static block
        ExceptionInInitializerError e = assertThrows(ExceptionInInitializerError.class, () -> new ImageListDialog(null));
        assertInstanceOf(IllegalArgumentException.class, e.getCause());
    }

    @Test
    void aTabPanelWithOneTabShowsItBare() {
        JPanel root = new JPanel();
        TabbedTablePanel tabs = new TabbedTablePanel(root);
        JPanel first = new JPanel();
        tabs.addTab(first, "first", null, "tip");
        assertInstanceOf(JTabbedPane.class, tabs.getComponent());
        tabs.unwrapTabs();
        assertSame(first, tabs.getComponent());
        assertSame(first, root.getComponent(0));

        TabbedTablePanel two = new TabbedTablePanel(new JPanel());
        two.addTab(new JPanel(), "a", null, "");
        two.addTab(new JPanel(), "b", null, "");
        two.unwrapTabs();
        assertEquals(2, ((JTabbedPane) two.getComponent()).getTabCount());
    }

    @Test
    void mergedSettingsKeepTheStoredLanguageUnderItsKey() {
        // the keys' hidden names read as null, so each key is "null" and the code
        Properties2 settings = new Properties2();
        settings.setValue("nullen", "de");
        Properties2 merged = TabbedTablePanel.mergeSettings(settings, null, "en");
        assertEquals("de", merged.getValue("nullen"));
        assertNull(merged.getValue("de"));
    }
}
