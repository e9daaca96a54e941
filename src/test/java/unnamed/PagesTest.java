/*
 * Exercises the page classes one at a time: an AngleStreamPage that takes a single AnglePage, a
 * RenderPhaseListener that runs its action once, LayerKey equality, a PageTiler that cuts a drawn
 * 128 by 64 page into 32-pixel JPG tiles, and a PageCache that maps between world vectors and
 * image pixels. Files go to a JUnit temporary folder, so images, tiles and page folders are
 * removed after each test. drawPage serves the tiler tests, which read the written tiles back and
 * compare them with the page.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.poi.openxml4j.exceptions.InvalidOperationException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.jogamp.vecmath.Point2d;
import org.jogamp.vecmath.Point2f;
import org.jogamp.vecmath.Point3f;
import org.jogamp.vecmath.Vector3d;

/** Pages and their keys: the angle page a page holds, a render phase's one-time action, layer keys. */
class PagesTest {

    @Test
    void angleStreamPageHoldsOneAttachedPageAndMeasuresItsBox() {
        AngleStreamPage stream = new AngleStreamPage();
        Orientation box = new Orientation();
        box.set(0, 0, 0);
        box.set(4, 2, 1);
        AnglePage page = stream.createPage(box);
        assertSame(stream, page.getContext());
        // With no page attached the value is 0; once the page made from this box is attached,
        // attachPage returns it, starts it, and the value becomes 4.
        assertEquals(0.0, stream.computeValue());
        assertSame(page, stream.attachPage(page));
        assertTrue(page.isStarted());
        assertEquals(4.0, stream.computeValue(), 1e-9);
        // a second page, or a viewport that is not an angle page, is refused
        assertThrows(InvalidOperationException.class, () -> stream.attachPage(stream.createPage(box)));
        assertThrows(InvalidOperationException.class,
                () -> new AngleStreamPage().attachPage(new Viewport(10, 10, 1, 0, 0)));
    }

    @Test
    void renderPhaseListenerRunsOnceAtItsPhaseAndLeaves() {
        Viewport viewport = new Viewport(100, 100, 1, 0, 0);
        List<String> runs = new ArrayList<>();
        viewport.addListener(new RenderPhaseListener(viewport, false, () -> runs.add("after")));
        // The listener, made with false, ignores PRE_RENDER and acts on the first POST_RENDER but
        // not the second, so its action runs exactly once.
        viewport.firePhase(RenderPhase.PRE_RENDER);
        assertTrue(runs.isEmpty());
        viewport.firePhase(RenderPhase.POST_RENDER);
        viewport.firePhase(RenderPhase.POST_RENDER);
        assertEquals(List.of("after"), runs);
    }

    @Test
    void layerKeysMatchOnDocumentNameAndStyleUnlessTransparent() {
        Document2 doc = new Document2((EntryRef) null);
        ViewMode2 style = ViewMode2.PRIMARY;
        // Two distinct documents made from a null entry still give equal keys when the name and
        // style match and the flag is false.
        assertEquals(new LayerKey(doc, "a", style, false), new LayerKey(new Document2((EntryRef) null), "a", style, false));
        assertNotEquals(new LayerKey(doc, "a", style, false), new LayerKey(doc, "b", style, false));
        // With the flag true, even keys built from the same arguments are not equal to each other.
        assertNotEquals(new LayerKey(doc, "a", style, true), new LayerKey(doc, "a", style, true));
        // the document worked on does not match another of the same entry
        assertNotEquals(new LayerKey(Document2.getInstance(), "a", style, false), new LayerKey(doc, "a", style, false));
    }

    /**
     * JUnit makes a fresh folder for each test and deletes it afterwards, so files written here
     * don't carry over between tests.
     */
    @TempDir
    Path dir;

    /** A page of 4 by 2 flat squares 32 pixels wide, each its own colour. */
    static BufferedImage drawPage() {
        // Square i sits in column i % 4 and row i / 4; for example i = 5 lands at x 32, y 32 with
        // colour 150, 105, 200, so no two of the eight squares share a colour.
        BufferedImage page = new BufferedImage(128, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = page.createGraphics();
        for (int i = 0; i < 8; i++) {
            g.setColor(new Color(30 * i, 255 - 30 * i, (i % 2) * 200));
            g.fillRect((i % 4) * 32, (i / 4) * 32, 32, 32);
        }
        g.dispose();
        return page;
    }

    @Test
    void pageTilerReadsThePageThenStopsAtItsHiddenFolderName() throws Exception {
        File file = dir.resolve("page.png").toFile();
        ImageIO.write(drawPage(), "png", file);
        Row row = new Row(0, "page", Item3.UHD, file, ImageFormat.JPG);
        PageTiler tiler = new PageTiler(row, dir);
        XmlContext context = new XmlContext();
        // renderTiles is expected to throw; the checks below show which steps ran before it did.
        assertThrows(NullPointerException.class, () -> tiler.renderTiles(context));
        // the steps before: the image was read (its progress reported to the job's row) and the page's
        // folder made; the tiles' folder inside it has a hidden name
        assertTrue(context.getValue() >= 14);
        // The row's page field mirrors the progress value the context holds.
        assertEquals(context.getValue(), row.getPage());
        assertTrue(Files.isDirectory(dir.resolve("page")));
    }

    @Test
    void pageTilerCutsAPageIntoTilesThatMakeThePageAgain() throws Exception {
        BufferedImage page = drawPage();
        PageTiler tiler = new PageTiler(new Row(0, "page", Item3.UHD, new File("page.png"), ImageFormat.JPG), dir);
        BufferedImage joined = new BufferedImage(128, 64, BufferedImage.TYPE_INT_RGB);
        for (int index = 0; index < 8; index++) {
            // Each call writes the tile at this index of a 4 by 2 grid cut from the page, so the
            // eight calls write every tile once.
            tiler.writeTile(page, 0, 4, 2, index, dir, "", "-", "page", null, null);
        }
        for (int row = 0; row < 2; row++) {
            for (int column = 0; column < 4; column++) {
                // The tile's file is found from the same folder, empty prefix, dash and page name
                // that were given to writeTile.
                File tile = Canvas.tileFile(row, column, dir, "", "-", "page", ViewMode2.TILE).toFile();
                BufferedImage image = ImageIO.read(tile);
                assertEquals(32, image.getWidth());
                // tiles are counted from the bottom right
                joined.createGraphics().drawImage(image, (3 - column) * 32, (1 - row) * 32, null);
            }
        }
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 128; x++) {
                Color want = new Color(page.getRGB(x, y));
                Color got = new Color(joined.getRGB(x, y));
                // JPG is lossy, so each channel may differ a little; the flat squares keep each
                // difference under 12.
                assertTrue(Math.abs(want.getRed() - got.getRed()) < 12 && Math.abs(want.getGreen() - got.getGreen()) < 12
                        && Math.abs(want.getBlue() - got.getBlue()) < 12, "pixel " + x + "," + y);
            }
        }
    }

    @Test
    void pageTilerCutsAGreyPageWithAlpha() throws Exception {
        // ImageIO reads a grey PNG with alpha as an image of custom type
        ColorModel model = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_GRAY), true, false,
                Transparency.TRANSLUCENT, DataBuffer.TYPE_BYTE);
        BufferedImage page = new BufferedImage(model, model.createCompatibleWritableRaster(128, 64), false, null);
        PageTiler tiler = new PageTiler(new Row(0, "page", Item3.UHD, new File("page.png"), ImageFormat.JPG), dir);
        // The test checks only that a grey image with alpha is cut without an exception.
        assertDoesNotThrow(() -> tiler.writeTile(page, 0, 4, 2, 0, dir, "", "-", "page", null, null));
    }

    @Test
    void pageCachePlacesThePageByItsImageSizeAndMapsPointsBothWays() throws Exception {
        PageCache page = new PageCache();
        // a new page is 512 pixels square, its bottom-left corner a tenth of that off the origin
        Point2d corner = page.toPoint(new Vector3d(-51.2, 0, -51.2));
        // The corner pixel is 511, the last of 512, and 51.2 is 512 over 10; the scale is 511
        // pixels over 51.2 units, about 9.98 pixels a unit.
        assertEquals(511, corner.x, 1e-3);
        assertEquals(511, corner.y, 1e-3);
        Vector3d back = page.toVector(new Point2d(511, 511));
        assertEquals(-51.2, back.x, 1e-3);
        assertEquals(-51.2, back.z, 1e-3);
        assertEquals(511 / 51.2, page.getScale(), 1e-6);
        // a raw page takes the size of its image, found in the project's folder
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", dir.resolve("raw.png").toFile());
        // A raw page takes its image's size instead: for 200 by 100 the bottom right is 199, 99,
        // and the bottom left lies 20, a tenth of 200, off the origin.
        page.setStatus(PageStatus.RAW);
        // The relative path is resolved against the DocumentInfo's folder, here the temporary
        // folder where raw.png was written.
        page.setSourcePath(Path.of("raw.png"), new DocumentInfo(dir));
        assertEquals(199, page.getBottomRight().x, 1e-6);
        assertEquals(99, page.getBottomRight().y, 1e-6);
        assertEquals(-20, page.getBottomLeft().x, 1e-6);
        PageCache copy = PageCache.copyOf(page);
        // A copy made with copyOf equals its page until its bounds change.
        assertEquals(page, copy);
        // bounds kept aside are put back, and the transform follows them
        copy.setInnerTopLeft(new Point3f(0, 0, 0));
        copy.setInnerBottomLeft(new Point3f(-10, 0, -10));
        copy.setInnerTopRight(new Point2f(0, 0));
        copy.setInnerBottomRight(new Point2f(99, 99));
        copy.restoreBounds();
        assertNotEquals(page, copy);
        // After restoreBounds, the inner bottom left -10, 0, -10 maps to pixel x 99, the inner
        // bottom right it was paired with.
        assertEquals(99, copy.toPoint(new Vector3d(-10, 0, -10)).x, 1e-3);
        // an incomplete page has no source file to delete; a raw one whose file is gone can't be deleted
        assertTrue(new PageCache().deleteSourceFile(null));
        Files.delete(dir.resolve("raw.png"));
        assertFalse(page.deleteSourceFile(new DocumentInfo(dir)));
    }

    @Test
    void pageCacheWritesNoXmlUnderItsHiddenElementNames() throws Exception {
        PageCache page = new PageCache();
        org.w3c.dom.Document doc = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        org.w3c.dom.Element element = doc.createElement("page");
        // writeXml throws and leaves the element with no children, so nothing is written part way.
        assertThrows(RuntimeException.class, () -> page.writeXml(doc, element, 1));
        assertEquals(0, element.getChildNodes().getLength());
    }

    @Test
    void pageCacheTellsTheRotationOfAPageTurnedAQuarter() {
        PageCache page = new PageCache();
        // ten units down from the corner lie a hundred pixels to its right
        page.setInnerTopLeft(new Point3f(0, 0, 0));
        page.setInnerBottomLeft(new Point3f(0, 0, -10));
        page.setInnerTopRight(new Point2f(0, 0));
        page.setInnerBottomRight(new Point2f(100, 0));
        // restoreBounds builds the transform from these four points, and the quarter turn between
        // them reads as a rotation of π/2.
        page.restoreBounds();
        assertEquals(Math.PI / 2, page.getRotation(), 1e-6);
    }

    @Test
    void pageCacheCopyMapsPointsAsItsPageDoes() throws Exception {
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", dir.resolve("raw.png").toFile());
        PageCache page = new PageCache();
        page.setStatus(PageStatus.RAW);
        page.setSourcePath(Path.of("raw.png"), new DocumentInfo(dir));
        // The copy maps the raw page's bottom-left world x of -20 to pixel x 199, the image's last
        // column.
        assertEquals(199, PageCache.copyOf(page).toPoint(new Vector3d(-20, 0, -10)).x, 1e-3);
    }
}
