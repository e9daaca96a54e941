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
        /**
         * Volatile so a stop set on one thread is seen by a rendering on another. Only abort()
         * writes it, so once set it stays set.
         */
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
    /** The size of the frame rendered, in pixels. */
    protected final Dimension frameSize = new Dimension();
    /** The depth of each pixel of the frame, as the device computed it. */
    protected final DepthBuffer depthBuffer = new DepthBuffer();
    /** The traces to render, collected by {@link #collectTiles()}. */
    protected List<TraceTask> tasks = new ArrayList<>();
    protected PublishResult lastResult = PublishResult.UNKNOWN;
    private final Workspace workspace = new Workspace();
    private final Compute compute = new Compute();
    private int progress;
    private boolean adjusting;
    /**
     * Shared by every renderer. A copy-on-write list lets checkCollisions iterate while other
     * renderings add or remove themselves.
     */
    private static final List<RenderBase> running = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The depths of the pixels of a frame. */
    public static class DepthBuffer {
        /**
         * Empty until the first successful download.
         */
        private java.nio.FloatBuffer data = java.nio.FloatBuffer.allocate(0);

        public java.nio.FloatBuffer getData() {
            return data;
        }

        void setData(java.nio.FloatBuffer data) {
            this.data = data;
        }
    }

    /** Takes what the device computed back to the host. */
    public class Compute {
        /** Copies the output buffer into <code>target</code>; false where there is none. */
        public boolean download(DepthBuffer target, boolean blocking) {
            // Output is null before a device run and after releaseBuffers. Then the target keeps
            // its old depths.
            if (output == null) {
                return false;
            }
            // The read must come before getBuffer so the host side holds the device's values. When
            // not blocking, they may still be arriving after this returns.
            getClContext().readBuffer(output, blocking);
            java.nio.Buffer host = output.getBuffer();
            // A byte buffer is read as floats in that buffer's own byte order.
            java.nio.FloatBuffer depths = host instanceof java.nio.ByteBuffer ? ((java.nio.ByteBuffer) host).asFloatBuffer()
                    : (java.nio.FloatBuffer) host;
            // The duplicate has its own position and limit but shares the contents, so a later
            // read into output changes what the target sees.
            target.setData(depths.duplicate());
            return true;
        }
    }

    /** The layers and images a rendering makes, by view, and the folder they are written to. */
    public static class Workspace {
        private final java.util.Map<ViewMode2, Resampler> layers = new java.util.HashMap<>();
        private final java.util.Map<ViewMode2, BufferedImage> images = new java.util.HashMap<>();
        private java.nio.file.Path outputDir = DefaultPaths.defaultPath;
        private boolean exported;

        /** A new blank layer of the frame for <code>mode</code>, kept where <code>visible</code>. */
        public Resampler newLayer(ViewMode2 mode, RenderBase owner, boolean visible) {
            Dimension size = owner.frameSize;
            // BufferedImage rejects a zero width or height, as a 0x0 frame would give. Such a
            // frame gets a 1x1 layer.
            Resampler layer = Resampler.create(new BufferedImage(Math.max(1, size.width), Math.max(1, size.height), BufferedImage.TYPE_INT_ARGB));
            // A layer that is not visible is returned but not kept, so getLayer and write never
            // find it.
            if (visible) {
                layers.put(mode, layer);
            }
            return layer;
        }

        public void putLayer(ViewMode2 mode, Resampler layer) {
            layers.put(mode, layer);
        }

        public Resampler getLayer(ViewMode2 mode) {
            return layers.get(mode);
        }

        public void putImage(ViewMode2 mode, BufferedImage image, Object source) {
            images.put(mode, image);
        }

        /** The first of <code>modes</code> that has a layer; the first for none. */
        public ViewMode2 firstAvailable(ViewMode2[] modes) {
            for (ViewMode2 mode : modes) {
                if (layers.containsKey(mode)) {
                    return mode;
                }
            }
            // Modes must not be empty, or this throws ArrayIndexOutOfBoundsException.
            return modes[0];
        }

        /** <code>image</code> in the colours of <code>mode</code>: grey values for a grey view, else as it is. */
        public BufferedImage renderColor(BufferedImage image, ViewMode2 mode, int variant) {
            return mode.getDisplayKind() == DisplayKind.GRAY ? ColorUtil.toGray(image) : image;
        }

        /** A layer of <code>source</code> for <code>mode</code>: its grey values. */
        public Resampler derive(Resampler source, ViewMode2 mode) {
            return Resampler.create(ColorUtil.toGray(source.getImage()));
        }

        public java.nio.file.Path outputDir() {
            return outputDir;
        }

        public void setOutputDir(java.nio.file.Path dir) {
            outputDir = dir;
        }

        /** Writes the layer or image of <code>mode</code> into the output folder; false for none. */
        public boolean write(ViewMode2 mode, ImageFormat format) {
            Resampler layer = layers.get(mode);
            // Where a mode has both a layer and an image, the layer is written.
            BufferedImage image = layer != null ? layer.getImage() : images.get(mode);
            if (image == null) {
                return false;
            }
            // The RGB copy drops alpha: a fully transparent pixel is drawn over the black
            // background and written as black.
            BufferedImage opaque = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
            opaque.getGraphics().drawImage(image, 0, 0, null);
            // The name is "<mode>_<profile kind in lower case><suffix>", so the same mode and
            // format always give the same file.
            java.nio.file.Path file = outputDir.resolve(mode + "_" + mode.getProfileKind().name().toLowerCase() + format.getSuffix());
            return ImageWriter.write(opaque, file.toFile(), format);
        }

        public void markExported() {
            exported = true;
        }

        public boolean isExported() {
            return exported;
        }

        /** Drops the layers and images. */
        public void release() {
            // The output folder and the exported mark are kept.
            layers.clear();
            images.clear();
        }
    }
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
    /**
     * 60 degrees, about 1.047 radians.
     */
    private double angle = Math.toRadians(60);

    protected RenderBase(Settings settings) {
        this.settings = settings;
    }

    /** A renderer of the page <code>view</code>, with the settings of the document worked on. */
    protected RenderBase(Canvas view) {
        // The settings are the document's own object, so an abort here is seen by everything that
        // shares them.
        this.settings = Document2.getInstance().getSettings();
        // Taken once; later changes to the view's size do not reach the frame.
        frameSize.setSize(view.getWidth(), view.getHeight());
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
        // A new Source on each call, and null until setContext has run.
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
        // Reads status, not lastResult.
        return status == PublishResult.SUCCESS;
    }

    public OpenClContext getClContext() {
        return OpenClContext.getInstance();
    }

    /** Takes the size and the pixels of the image rendered into. */
    public void refreshBuffers() {
        // Needs a resampler. It fails before setResampler or loadLayer, and after releaseImage.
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
        // Sized from pixels, so refreshBuffers must have run for the current image first.
        input = cl.allocateBuffer(pixels.length, ClDataType.CL_INT, 1, CLMemory.Mem.READ_ONLY);
        input.putInts(pixels);
        // Blocking, so pixels may change once this returns.
        cl.writeBuffer(input, true);
        return PublishResult.SUCCESS;
    }

    public void releaseBuffers() {
        OpenClContext cl = getClContext();
        cl.releaseBuffer(input);
        cl.releaseBuffer(output);
        // With both null, download returns false until a new output is made.
        input = null;
        output = null;
    }

    /** The samplers the items are rendered with (those of the special layer where <code>special</code>). */
    protected List<Object> createSampler(boolean special) {
        return new ArrayList<>();
    }

    /**
     * Traces <code>task</code> over <code>length</code> pixels on the device, telling <code>logger</code> the
     * progress: nothing in view is a failed projection, and no program built on the device a kernel error.
     */
    protected PublishResult trace(TraceTask task, Logger2 logger, long length) {
        // Checked before the kernels, so an empty range reports PROJECTION even with no device
        // program.
        if (length <= 0 || task.getTrace().range() == null) {
            return PublishResult.PROJECTION;
        }
        if (getClContext().getProgram() == null) {
            logger.error("no tracing kernels built on the device");
            return PublishResult.OCL_KERNEL_ERROR;
        }
        // Progress jumps straight to 100 percent.
        logger.accept(100f, null);
        return PublishResult.SUCCESS;
    }

    /** Writes <code>rendered</code> into the image of <code>target</code>. */
    protected PublishResult copyOutput(Source target, int[] rendered, Logger2 logger) {
        BufferedImage image = target == null ? null : target.toBufferedImage();
        // Rendered must cover the whole image. A 100x50 image needs at least 5000 values, and
        // fewer gives UNPREPARED.
        if (image == null || rendered.length < image.getWidth() * image.getHeight()) {
            logger.error("no image to copy the rendering into");
            return PublishResult.UNPREPARED;
        }
        // Row by row, with a scan size of one image width.
        image.setRGB(0, 0, image.getWidth(), image.getHeight(), rendered, 0, image.getWidth());
        return PublishResult.SUCCESS;
    }

    public Settings settings() {
        return settings;
    }

    public Workspace workspace() {
        return workspace;
    }

    public Compute compute() {
        return compute;
    }

    /** The document worked on. */
    public Document2 document() {
        return Document2.getInstance();
    }

    /** Whether the device is open to render on. */
    public boolean isReady() {
        return getClContext().getQueue() != null;
    }

    /** The angle of view, in radians. */
    public double fieldOfView() {
        return getAngle();
    }

    /** The materials of the items (of the special layer where <code>special</code>). */
    protected List<Object> materials(boolean special) {
        return createSampler(special);
    }

    /** The layer of the heights rendered. */
    public Resampler heightLayer() {
        return workspace.getLayer(ViewMode2.RASTER);
    }

    /** The layer shown while rendering. */
    public Resampler previewLayer() {
        return getLayer();
    }

    /** The layer rendered into; null until one is loaded. */
    public Resampler getLayer() {
        return null;
    }

    /** Takes <code>layer</code> to render into: null where none is given. */
    protected PublishResult loadLayer(Resampler layer) {
        if (layer == null) {
            // Null, not a result: callers must handle it.
            return null;
        }
        return applyLayer(layer) ? PublishResult.SUCCESS : PublishResult.UNPREPARED;
    }

    protected boolean applyLayer(Resampler layer) {
        setResampler(layer);
        return true;
    }

    /** Makes a blank image to render into; false where none can be made. */
    protected boolean initBlankSource() {
        return false;
    }

    /** Collects the traces to render into {@link #tasks}. */
    public void collectTiles() {
        // Replaces the list instead of clearing it, so a list handed out earlier keeps its traces.
        tasks = new ArrayList<>();
    }

    /** The configuration of the preview image; null for none. */
    public bundle.Config getPreviewTile() {
        return null;
    }

    /** Lets go of the images held for <code>filter</code>. */
    public void releaseImage(app.bundle.Filter<BufferedImage> filter) {
        setResampler(null);
    }

    /** Lets go of the buffers and images of the rendering. */
    public void disposeResources() {
        // The device buffers go first, then the layers and images.
        releaseBuffers();
        workspace.release();
    }

    /** Ends the rendering (stopped by the user where <code>cancelled</code>). */
    public void finish(boolean cancelled) {
        if (cancelled) {
            // The abort stays set: neither reset nor finish clears it.
            settings.abort();
        }
        disposeResources();
    }

    /** Starts over: the progress back to 0, the traces dropped, the result forgotten where <code>full</code>. */
    public void reset(boolean full) {
        // Sets the field directly, so it neither registers nor unregisters this renderer.
        progress = 0;
        tasks = new ArrayList<>();
        if (full) {
            lastResult = PublishResult.UNKNOWN;
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Only a progress of 0 registers. The contains check keeps a renderer in the list once,
        // and it stays there until unregister.
        if (progress == 0 && !running.contains(this)) {
            running.add(this);
        }
    }

    public int getProgress() {
        return progress;
    }

    /** Takes <code>task</code> off the renderings running. */
    public static void unregister(RenderBase task) {
        running.remove(task);
    }

    /** Whether another rendering runs on the same document: SKIPPED then. */
    protected PublishResult checkCollisions(Logger2 logger) {
        for (RenderBase other : running) {
            // Compared by identity. As shown, document() returns the same instance for every
            // renderer, so any other registered renderer counts.
            if (other != this && other.document() == document()) {
                logger.warn("another rendering runs on " + document().getName());
                return PublishResult.SKIPPED;
            }
        }
        return PublishResult.SUCCESS;
    }

    /** The trace of <code>item</code> seen from <code>observer</code> within <code>angle</code>. */
    protected TraceHolder trace(Item2 item, geometry.Vector3 observer, double angle) {
        return new ImageTracer(new geometry.Point32(observer), null, angle);
    }

    /** Projects <code>task</code> over at most <code>maxArea</code> pixels. */
    protected PublishResult project(TraceTask task, Logger2 logger, long maxArea) {
        return trace(task, logger, maxArea);
    }

    protected void beginAdjust() {
        adjusting = true;
    }

    protected void endAdjust() {
        adjusting = false;
    }

    /** Fits the height layer to the preview's size; UNPREPARED where it can't be. */
    protected PublishResult adjustLayers(Resampler heights, BufferedImage preview, Logger2 logger) {
        // Works only between beginAdjust and endAdjust.
        if (!adjusting || heights == null || preview == null) {
            return PublishResult.UNPREPARED;
        }
        // Replaces the height layer with a copy resized to the preview, which heightLayer then
        // returns.
        workspace.putLayer(ViewMode2.RASTER, Resampler.create(ImageWriter.resize(heights.getImage(), preview.getWidth(), preview.getHeight())));
        return PublishResult.SUCCESS;
    }

    /** The result as it ends: an abort where the user stopped it. */
    protected PublishResult finalizeResult(PublishResult result) {
        // A stop turns only a failure into ABORT. A rendering that ended well before the stop
        // keeps SUCCESS.
        return settings.isAborted() && result != PublishResult.SUCCESS ? PublishResult.ABORT : result;
    }
}
