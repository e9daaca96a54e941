package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

import app.bundle.OutputFormat;
import geometry.Matrix4;
import imaging.Dimensions;

/**
 * Runs a conversion: an image (a panorama, a virtual view, a point of interest) written in the program's
 * format, PNG, into the output folder, or rendered by the OpenCL renderer from its camera transform where the
 * view is oriented (made from the scene rather than from a file).
 */
public class ConversionController {

    private final Workspace workspace;
    /**
     * Only an oriented conversion has a renderer.
     */
    private final boolean oriented;
    private final String sourceName;
    private final List<DocumentInfo> documents = new ArrayList<>();
    private final AtomicInteger activeTasks = new AtomicInteger();
    private Item3 mode;
    private Matrix4 matrix;
    private OutputFormat format = OutputFormat._2K;
    /**
     * Changes together with format in setFormat; otherwise it keeps the default.
     */
    private OutputFormat lastFormat = OutputFormat._2K;
    private OpenClRenderer renderer;
    private String fileName;
    private String note = "";
    private String outputPath = "";
    private boolean optionEnabled;
    /**
     * Volatile because the tasks of process and start write it on another thread.
     */
    private volatile RenderStatus status = RenderStatus.NONE;

    private ConversionController(Workspace workspace, Matrix4 matrix, Item3 mode, String image, boolean oriented) {
        this.workspace = workspace;
        this.matrix = matrix;
        this.mode = mode;
        // A null image name becomes empty, so fileName starts empty too.
        this.sourceName = image == null ? "" : image;
        this.fileName = sourceName;
        this.oriented = oriented;
    }

    /**
     * A conversion of the image <code>image</code> for <code>workspace</code>, of the kind <code>mode</code>;
     * an <code>oriented</code> one renders the scene seen through <code>matrix</code>.
     */
    public static ConversionController create(Workspace workspace, Matrix4 matrix, Item3 mode, String image,
            boolean oriented) {
        ConversionController controller = new ConversionController(workspace, matrix, mode, image, oriented);
        // Without a renderer, process does nothing.
        if (oriented) {
            controller.renderer = new OpenClRenderer(matrix);
        }
        return controller;
    }

    /** True for images that a conversion takes: those at least twice as wide as high (panoramas). */
    public static boolean isSupported(BufferedImage image) {
        // A 4000 x 2000 image passes; 3999 x 2000 does not.
        return image != null && image.getWidth() >= 2 * image.getHeight();
    }

    public boolean isOriented() {
        return oriented;
    }

    public Object getSourceName() {
        return sourceName;
    }

    public Item3 getMode() {
        return mode;
    }

    public void setMode(Item3 mode) {
        this.mode = mode;
    }

    /** The paths of the scans that the image may be placed at. */
    public List<Path> getScanPaths() {
        List<Path> paths = new ArrayList<>();
        for (DocumentInfo document : documents) {
            paths.add(document.getPath(false));
        }
        return paths;
    }

    public List<DocumentInfo> getDocuments() {
        return documents;
    }

    public void setOptionEnabled(boolean enabled) {
        optionEnabled = enabled;
    }

    public void setFormat(OutputFormat format) {
        this.format = format;
        this.lastFormat = format;
    }

    public OutputFormat getLastFormat() {
        return lastFormat;
    }

    public void setMatrix(Matrix4 matrix) {
        this.matrix = matrix;
    }

    public OpenClRenderer getRenderer() {
        return renderer;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Takes <code>name</code> as the output's name, without the extension the user may have typed
     * (<code>editedFromUser</code>); false for a name that a file can't have.
     */
    public boolean updateFileName(boolean editedFromUser, String name) {
        // A null or blank name, or one holding the platform's separator, is refused and fileName
        // stays as it was.
        if (name == null || name.isBlank() || name.contains(File.separator)) {
            return false;
        }
        // The extension comes from the renderer's static format, not from the chosen format.
        String extension = OpenClRenderer.format.getExtension();
        // Only a typed name loses the extension; a name set by the program is kept whole.
        fileName = editedFromUser ? DebugFlags.removeSuffix(name, extension) : name;
        return true;
    }

    /** The folder the output goes to: the one typed, else the program's workspace. */
    public Path getOutputDirectory() {
        // An empty path, which is also what a null setOutputPath leaves, means the workspace.
        return outputPath.isEmpty() ? AppContext.getInstance().getWorkspace() : Path.of(outputPath);
    }

    public ConversionController setNote(String note) {
        this.note = note;
        return this;
    }

    public ConversionController setOutputPath(String outputPath) {
        this.outputPath = outputPath == null ? "" : outputPath;
        return this;
    }

    public int getActiveTaskCount() {
        return activeTasks.get();
    }

    public RenderStatus getStatus() {
        return status;
    }

    /** Renders the scene through the matrix, at the width of the chosen format, on the OpenCL device. */
    public CompletableFuture<Void> process() {
        if (renderer == null) {
            // Already complete, and no task is counted.
            return CompletableFuture.completedFuture(null);
        }
        // Counted before the task runs and uncounted when it completes, also when it throws.
        activeTasks.incrementAndGet();
        Logger2 logger = LoggerFactory.create(sourceName);
        return CompletableFuture.runAsync(() -> {
            PublishResult result = renderer.render(matrix,
                    new Dimensions(format.getWidth(), format.getWidth() / 2), logger);
            // Set only when render returns; a thrown error leaves status as it was.
            status = result == PublishResult.SUCCESS ? RenderStatus.SUCCESS : RenderStatus.FAILED;
        }).whenComplete((v, e) -> activeTasks.decrementAndGet());
    }

    /**
     * Writes <code>image</code> (read from <code>file</code>) as the output file, named by the file name and
     * placed at <code>sheet</code>; null when there is no image to write.
     */
    public CompletableFuture<Void> start(BufferedImage image, File file, DocumentInfo sheet, boolean run, Logger2 output) {
        if (image == null || !run) {
            // Null rather than a completed future, so callers must check before chaining.
            return null;
        }
        activeTasks.incrementAndGet();
        // The target is fixed here, so a later change of fileName doesn't affect this write.
        File target = getOutputDirectory().resolve(fileName + OpenClRenderer.format.getExtension()).toFile();
        return CompletableFuture.runAsync(() -> {
            // Reports 0 before and 100 after, with the target path, whether or not the write
            // succeeds.
            output.accept(0f, target.getPath());
            boolean written = ImageWriter.write(image, target, OpenClRenderer.format);
            status = written ? RenderStatus.SUCCESS : RenderStatus.FAILED;
            output.accept(100f, target.getPath());
        }).whenComplete((v, e) -> activeTasks.decrementAndGet());
    }
}
