package unnamed;

import app.bundle.Processor;
import app.bundle.Resampler;
import bench.ClBuffer;
import bench.ClDataType;
import bench.OpenClContext;
import bundle.Source;
import com.jogamp.opencl.CLMemory;
import geometry.Matrix4;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * The base of the renderers: the settings they render with, the image they render into (its
 * {@link Resampler}, its pixels and its size), the camera's transform and angle of view, and the
 * buffers they hand to the OpenCL device.
 */
public abstract class RenderBase {

    /** What a rendering renders: the items in view, at which scale, and whether it was stopped. */
    public static class Settings {
        private final List<Item2> items = new ArrayList<>();
        private float scale = 1f;
        private DemoMode demoMode = DemoMode.values()[0];
        private volatile boolean aborted;

        public List<Item2> items() {
            return items;
        }

        public boolean hasItems() {
            return !items.isEmpty();
        }

        public float scale() {
            return scale;
        }

        public DemoMode demoMode() {
            return demoMode;
        }

        public boolean isAborted() {
            return aborted;
        }

        public void abort() {
            aborted = true;
        }
    }

    protected final Settings settings;
    protected PublishResult status = PublishResult.UNKNOWN;
    /** The size of the image rendered into. */
    protected final Dimension size = new Dimension();
    /** The pixels of the image rendered into (ARGB, row by row). */
    protected int[] pixels = new int[0];
    protected ClBuffer input;
    protected ClBuffer output;
    private Matrix4 transform;
    private Processor context;
    private Resampler resampler;
    private double angle = Math.toRadians(60);

    protected RenderBase(Settings settings) {
        this.settings = settings;
    }

    /** Whether this renderer renders the layer <code>type</code>. */
    protected boolean supports(Resampler type) {
        return false;
    }

    /** The layer this renderer renders; null for none in particular. */
    public Resampler getType() {
        return null;
    }

    public void setTransform(Matrix4 transform) {
        this.transform = transform;
    }

    public Matrix4 getTransform() {
        return transform;
    }

    /** The processor of the image rendered into. */
    public void setContext(Processor context) {
        this.context = context;
    }

    public void setResampler(Resampler resampler) {
        this.resampler = resampler;
    }

    /** The camera's angle of view, in radians. */
    public double getAngle() {
        return angle;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    /** The image rendered into. */
    public Source getSource() {
        return context == null ? null : new Source(context.getConfig().getImage());
    }

    /** The image rendered, as it is sampled. */
    public Resampler getOutput() {
        return resampler;
    }

    /** The image rendered so far, to be shown: {@link #getOutput()}. */
    public Resampler getPreview() {
        return getOutput();
    }

    /** Whether the last rendering ended well. */
    public boolean isComplete() {
        return status == PublishResult.SUCCESS;
    }

    public OpenClContext getClContext() {
        return OpenClContext.getInstance();
    }

    /** Takes the size and the pixels of the image rendered into. */
    public void refreshBuffers() {
        BufferedImage image = resampler.getImage();
        size.setSize(image.getWidth(), image.getHeight());
        pixels = resampler.getPixels();
    }

    /**
     * Puts the pixels on the device for the camera <code>transform</code>: OCL_NOT_READY where there is
     * no device.
     */
    public PublishResult prepareInput(Matrix4 transform) {
        setTransform(transform);
        OpenClContext cl = getClContext();
        if (cl.getQueue() == null) {
            return PublishResult.OCL_NOT_READY;
        }
        input = cl.allocateBuffer(pixels.length, ClDataType.CL_INT, 1, CLMemory.Mem.READ_ONLY);
        input.putInts(pixels);
        cl.writeBuffer(input, true);
        return PublishResult.SUCCESS;
    }

    public void releaseBuffers() {
        OpenClContext cl = getClContext();
        cl.releaseBuffer(input);
        cl.releaseBuffer(output);
        input = null;
        output = null;
    }

    /** The samplers the items are rendered with (those of the special layer where <code>special</code>). */
    protected List<Object> createSampler(boolean special) {
        return new ArrayList<>();
    }

    /**
     * Traces <code>task</code> over <code>length</code> pixels, telling <code>logger</code> the
     * progress; nothing in view is a failed projection.
     */
    protected PublishResult trace(TraceTask task, Logger2 logger, long length) {
        if (length <= 0 || task.getTrace().range() == null) {
            return PublishResult.PROJECTION;
        }
        logger.accept(100f, null);
        return PublishResult.SUCCESS;
    }

    /** Writes <code>rendered</code> into the image of <code>target</code>. */
    protected PublishResult copyOutput(Source target, int[] rendered, Logger2 logger) {
        BufferedImage image = target == null ? null : target.toBufferedImage();
        if (image == null || rendered.length < image.getWidth() * image.getHeight()) {
            logger.error("no image to copy the rendering into");
            return PublishResult.UNPREPARED;
        }
        image.setRGB(0, 0, image.getWidth(), image.getHeight(), rendered, 0, image.getWidth());
        return PublishResult.SUCCESS;
    }
}
