package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import bench.OpenClContext;
import imaging.Dimensions;

/** The renderers: OpenCL rendering, the resampler and colour conversion, the panorama tool. */
class RenderersTest {

    /** A task log that keeps the progress it is told. */
    static class Steps extends Logger2 {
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
        assertEquals(32, ((IntBuffer) device.getPinned(0).getBuffer()).capacity());
        assertNotNull(renderer.output);
        assertEquals(List.of(0f), steps.values);
    }
}
