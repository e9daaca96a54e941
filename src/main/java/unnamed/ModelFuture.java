package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.LongSupplier;

/**
 * A model that is being loaded; it completes with the model once it is there. An index build's model also
 * writes the index: its header file (the box, see {@link ExportFormat}), and in index mode its data file: the
 * number of leaves (int), the leaf table (for each leaf its cell's id (long), the offset and the length in
 * bytes of its points (ints)), then the leaves' points (three floats each).
 */
public class ModelFuture<T> extends CompletableFuture<T> {

    public static final int INDEX_MODE = 1;
    /** The name of an index's header file. */
    public static final String HEADER_FILE = "header.bin";

    public BuildConfig settings;
    public Orientation orientation;
    public int writeMode;
    public int leafCount;
    public ByteArrayOutputStream leafData;
    public long totalBytes;
    /** Writes the leaves' points after the leaf table; returns the bytes it wrote. */
    public LongSupplier leafWriter;
    private long timestamp;
    private long begun;
    private long finished;

    public ModelFuture() {
    }

    public ModelFuture(Class<T> type, Object source, BuildConfig settings) {
        this.settings = settings;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void begin() {
        begun = System.currentTimeMillis();
    }

    /** The header file in the output folder, which is made where it is missing. */
    public File getOutputFile() {
        // The folder is made first so the header file can be created in it.
        DefaultPaths.createDirectory(settings.outputDir, false);
        // The prefix goes before the file name: the prefix "a_" gives "a_header.bin".
        return settings.outputDir.resolve(settings.prefix + HEADER_FILE).toFile();
    }

    /** Checks that there is a leaf table to write. */
    public void prepare() {
        // Only index mode needs the leaf table; other modes may write without one.
        if (writeMode == INDEX_MODE && leafData == null) {
            throw new IllegalStateException("no leaf table");
        }
    }

    /** Writes the data file; returns its length. */
    public long write(DataOutputStream out, Consumer<Long> progress) throws IOException {
        out.writeInt(leafCount);
        // Counts the four bytes of the leaf count just written.
        long written = Integer.BYTES;
        if (leafData != null) {
            leafData.writeTo(out);
            written += leafData.size();
        }
        // Progress is reported after the table and before the points: 2 leaves of 16 bytes each
        // plus the count give 36.
        progress.accept(written);
        // Flushed so the table is out before the points are written.
        out.flush();
        if (leafWriter != null) {
            // The byte count leafWriter returns is added as it is.
            written += leafWriter.getAsLong();
        }
        out.flush();
        progress.accept(written);
        return written;
    }

    public void finish() {
        finished = System.currentTimeMillis();
    }

    /** Saves the build's record beside the index: its time, its leaves and bytes, and how long it took. */
    public void save() {
        try (Writer out = Files.newBufferedWriter(settings.outputDir.resolve(settings.prefix + "build.txt"),
                StandardCharsets.UTF_8)) {
            // millis is finish minus begin; if begin was never called, begun is 0 and millis is
            // the finish time itself.
            out.write("timestamp=" + timestamp + "\nleaves=" + leafCount + "\nbytes=" + totalBytes
                    + "\nmillis=" + (finished - begun) + "\n");
        } catch (IOException e) {
            // A failed save is logged and does not fail the build.
            Log.LOGGER.error(Log.stackTrace(e));
        }
    }
}
