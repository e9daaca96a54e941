package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import app.bundle.Filter2;
import app.bundle.Resampler;

import bench.OpenClContext;
import imaging.Dimensions;

/** The renderers: OpenCL rendering, the resampler and colour conversion, the panorama tool. */
class RenderersTest {

    /** A task log that keeps the progress it is told. */
    static class Steps extends Logger2 {
        /**
         * Progress values in the order they were reported.
         */
        final List<Float> values = new ArrayList<>();

        Steps() {
            super("render", 0f);
        }

        @Override
        public void accept(Float value, String text) {
            values.add(value);
        }
    }

    @Test
    void openClRendererPutsThePixelsOnTheDeviceAndStopsAtItsHiddenKernelName() {
        Steps steps = new Steps();
        OpenClRenderer renderer = new OpenClRenderer(null);
        // The z-buffer kernel's name is hidden, so no kernel is made; the log line of that error starts
        // with a hidden text too, and the rendering stops there.
        assertThrows(NullPointerException.class, () -> renderer.render(null, new Dimensions(8, 4), steps));
        // The steps before it: the device opened, took the image's 32 pixels, and the output buffer was
        // made on it; the tracing step (10) was not reached.
        OpenClContext device = OpenClContext.getInstance();
        assertNotNull(device.getQueue());
        // 8 by 4 = 32 pixels, one int each.
        assertEquals(32, ((IntBuffer) device.getPinned(0).getBuffer()).capacity());
        assertNotNull(renderer.output);
        // Only the starting value 0 was reported before the stop.
        assertEquals(List.of(0f), steps.values);
    }

    @Test
    void resamplerResizesWithItsFilterAndColourConversionPacksChannels() {
        BufferedImage image = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, ColorUtil.toRgb(0, 0, 0));
        image.setRGB(1, 0, ColorUtil.toRgb(255, 0, 0));
        // Channels are clamped to 0..255: 300 gives ff, -5 gives 00, 128 gives 80, with alpha ff.
        assertEquals(0xFFFF8000, ColorUtil.toRgb(300, 128, -5));
        // With false the height keeps the ratio, 1 becomes 2; with true below it becomes 4 as
        // well.
        BufferedImage blended = Resampler.create(image, Filter2.BILINEAR).resize(4, false).getImage();
        assertEquals(4, blended.getWidth());
        assertEquals(2, blended.getHeight());
        int[] reds = new int[4];
        for (int x = 0; x < 4; x++) {
            reds[x] = (blended.getRGB(x, 1) >> 16) & 0xFF;
        }
        // Black to red over four pixels: 255 × 0.25 = 63.75 gives 64, 255 × 0.75 = 191.25 gives
        // 191.
        assertArrayEquals(new int[] { 0, 64, 191, 255 }, reds);
        BufferedImage nearest = Resampler.create(image, Filter2.NEAREST).resize(4, true).getImage();
        assertEquals(4, nearest.getHeight());
        // Nearest takes x / 2 of the source: x 1 takes the black pixel 0, x 2 the red pixel 1.
        assertEquals(0xFF000000, nearest.getRGB(1, 3));
        assertEquals(0xFFFF0000, nearest.getRGB(2, 0));
    }

    @Test
    void panoramaRendererStopsAtItsHiddenMode() {
        // main logs its hidden start text, finds no checks, then switches on its hidden mode (null)
        assertThrows(NullPointerException.class, () -> PanoramaRenderer.main(new String[0]));
        // main stopped after looking for checks, and found none.
        assertNull(ToolEntry.getChecks());
        // the panorama itself starts at its document's hidden file name
        assertThrows(NullPointerException.class, PanoramaRenderer::renderPanorama);
    }

    @Test
    void projectionExportTaskStopsAtItsHiddenDefaultPath() {
        Canvas page = new Canvas();
        page.setSize(new java.awt.Dimension(64, 32));
        // the class can't be set up: its default output path is a hidden name (Paths.get(null)); once its
        // set-up failed, the class stays unusable
        LinkageError e = assertThrows(LinkageError.class, () -> new ProjectionExportTask(page));
        // The first failed set-up throws ExceptionInInitializerError; any later use in the same
        // JVM throws NoClassDefFoundError, so both are accepted whatever order the tests run in.
        if (e instanceof ExceptionInInitializerError) {
            assertTrue(e.getCause() instanceof NullPointerException);
            assertTrue(List.of(e.getCause().getStackTrace()).stream().anyMatch(s -> s.getClassName().equals(ProjectionExportTask.class.getName())
                    && s.getMethodName().equals("<clinit>")));
        } else {
            assertTrue(e instanceof NoClassDefFoundError && e.getMessage().contains("ProjectionExportTask"), e.toString());
        }
    }
}
