/*
 * Drives TileLoader over a small 64 by 48 document holding an image buffer and, if asked, a 16 by
 * 12 thumbnail. load takes a permit from the shared semaphore and fills the buffers, drawing on a
 * shared retry counter when a load fails as if memory ran out; render then draws a tile per size
 * range and adds each tile's bytes to a shared counter. The tests check buffer memory, permit
 * counts, retry counts and byte totals, with filters on the image buffer forcing the failures.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.jupiter.api.Test;

/** The loader of a document's view buffers and of its tiles at several sizes. */
class TileLoaderTest {

    private static Document2 document(boolean withThumbnail) {
        Viewport viewport = new Viewport(64, 48, 1, 0, 0);
        // TYPE_INT_ARGB uses 4 bytes a pixel, so the buffers' memory use works out to width ×
        // height × 4.
        BufferedImage picture = new BufferedImage(64, 48, BufferedImage.TYPE_INT_ARGB);
        picture.setRGB(10, 10, 0xffff0000);
        viewport.setBuffer(BufferKind.IMAGE, new bundle.Config(picture));
        if (withThumbnail) {
            viewport.setBuffer(BufferKind.THUMB, new bundle.Config(new BufferedImage(16, 12, BufferedImage.TYPE_INT_ARGB)));
        }
        return new Document2("scan", viewport, 0, new geometry.Point32(0, 0, 0));
    }

    @Test
    void loadsTheBuffersThenDrawsATileForEachSizeUpToTheLimitAndStopsAtTheHiddenSummary() throws Exception {
        Document2 document = document(true);
        AtomicLong bytes = new AtomicLong();
        List<Object> progress = new ArrayList<>();
        // One permit only: after load it is still taken, showing the load keeps it until its tiles
        // are drawn.
        Semaphore permits = new Semaphore(1);
        TileLoader loader = new TileLoader(document, new BuildConfig(), new Renderer(), permits, progress::add,
                new AtomicInteger(3), bytes, new ArrayList<>());
        loader.load();
        assertEquals(0, permits.availablePermits(), "the load holds the permit until the tiles are drawn");
        // 64 × 48 × 4 = 12288 bytes for the image and 16 × 12 × 4 = 768 for the thumbnail.
        assertEquals(64 * 48 * 4, document.getViewport().getBuffer(BufferKind.IMAGE).getMemoryUsage());
        assertEquals(16 * 12 * 4, document.getViewport().getBuffer(BufferKind.THUMB).getMemoryUsage());
        // the mask has no image: it isn't loaded
        assertEquals(0, document.getViewport().getBuffer(BufferKind.MASK).getMemoryUsage());

        // tiles of at most 132 pixels (no limit set for the type); a range that begins above it gets none
        List<SizeRange> sizes = List.of(new SizeRange(0, 64), new SizeRange(64, 256), new SizeRange(200, 300));
        NullPointerException stop = assertThrows(NullPointerException.class, () -> loader.render(sizes));
        // The stack check ties the exception to the message formatting that ends render, so an
        // exception thrown from elsewhere would fail the test.
        assertTrue(List.of(stop.getStackTrace()).stream().anyMatch(e -> e.getClassName().equals(MessageFormat.class.getName())));
        // The 0–64 range gets a 64-pixel tile, 64 × 64 × 4 = 16384 bytes, and 64–256 is capped at
        // 132, 132 × 132 × 4 = 69696, for 86080 in all; the 200–300 range starts above the cap and
        // adds nothing.
        assertEquals(4L * (64 * 64 + 132 * 132), bytes.get());
    }

    @Test
    void withoutAThumbnailEachTileGetsAnEqualShareOfThePixels() throws Exception {
        Document2 document = document(false);
        AtomicLong bytes = new AtomicLong();
        TileLoader loader = new TileLoader(document, new BuildConfig(), new Renderer(), new Semaphore(1), line -> { },
                new AtomicInteger(3), bytes, new ArrayList<>());
        loader.load();
        // render again ends in the same exception, after both tiles are counted.
        assertThrows(NullPointerException.class, () -> loader.render(List.of(new SizeRange(0, 64), new SizeRange(64, 256))));
        // 64 x 48 pixels shared by two tiles: 1536 each, a side of 39
        assertEquals(2L * 4 * 39 * 39, bytes.get());
    }

    @Test
    void aRetriedLoadStillHoldsOnlyItsOnePermit() throws Exception {
        Document2 document = document(true);
        boolean[] refused = {false};
        // the first load of the image fails as if memory ran out; the retry succeeds
        document.getViewport().getBuffer(BufferKind.IMAGE).addFilter(new app.bundle.Filter<>() {
            public boolean accepts(BufferedImage image) {
                // The first call sets refused and returns false; every later call returns true, so
                // exactly one load of the image fails.
                return refused[0] || !(refused[0] = true);
            }
        });
        // Two permits and a budget of 3 retries: the single retry takes the budget to 2, and the
        // load ends holding one permit, leaving one of the two free.
        Semaphore permits = new Semaphore(2);
        AtomicInteger retries = new AtomicInteger(3);
        TileLoader loader = new TileLoader(document, new BuildConfig(), new Renderer(), permits, line -> { },
                retries, new AtomicLong(), new ArrayList<>());
        loader.load();
        assertEquals(2, retries.get());
        assertEquals(64 * 48 * 4, document.getViewport().getBuffer(BufferKind.IMAGE).getMemoryUsage());
        assertEquals(1, permits.availablePermits());
    }

    @Test
    void aLoadThatRunsOutOfRetriesFailsAndGivesBackItsPermit() throws Exception {
        Document2 document = document(true);
        // every load of the image fails as if memory ran out
        document.getViewport().getBuffer(BufferKind.IMAGE).addFilter(new app.bundle.Filter<>() {
            public boolean accepts(BufferedImage image) {
                return false;
            }
        });
        // With one retry allowed and every load refused, load gives up with OutOfMemoryError; the
        // timeout fails a retry loop that never ends, and one free permit afterwards shows the
        // failed load gave its permit back.
        Semaphore permits = new Semaphore(1);
        TileLoader loader = new TileLoader(document, new BuildConfig(), new Renderer(), permits, line -> { },
                new AtomicInteger(1), new AtomicLong(), new ArrayList<>());
        org.junit.jupiter.api.Assertions.assertTimeoutPreemptively(java.time.Duration.ofSeconds(10),
                () -> assertThrows(OutOfMemoryError.class, loader::load));
        assertEquals(1, permits.availablePermits());
    }
}
