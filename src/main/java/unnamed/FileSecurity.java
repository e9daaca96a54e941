package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.function.Consumer;

/**
 * A chunk buffer: the points (three floats each) that a worker read from one chunk of an input file, handed to
 * the thread that sorts them into the octree's cells and given back for the next chunk.
 */
public class FileSecurity {

    /**
     * 12 bytes per point: three floats of 4 bytes.
     */
    private static final int POINT_BYTES = 3 * Float.BYTES;

    String name;
    /** Whether the chunk is the first, and the last, of its file. */
    boolean started;
    boolean finished;
    private final ByteBuffer buffer;
    private final int capacity;
    private SourceFile root;
    private int skippedBytes;
    private int totalBytes;

    public FileSecurity(String name, ByteBuffer buffer, int capacity) {
        this.name = name;
        this.buffer = buffer;
        this.capacity = capacity;
    }

    /** Empties the buffer for another chunk. */
    public void reset() {
        buffer.clear();
        name = "";
        started = false;
        finished = false;
        skippedBytes = 0;
        totalBytes = 0;
    }

    /** Begins a chunk whose points go to the tree under <code>root</code>. */
    void begin(ChunkInfo chunk, SourceFile root) {
        // reset runs first and the chunk's fields are set after it. root is not cleared by reset,
        // only replaced here.
        reset();
        this.name = chunk.getName();
        this.started = chunk.started;
        this.finished = chunk.finished;
        this.root = root;
    }

    /** Adds a point; false when the buffer is full. */
    boolean put(double x, double y, double z) {
        // Full by either bound: no room left for 12 more bytes, or capacity points already held
        // (1000 points take 12000 bytes).
        if (buffer.position() + POINT_BYTES > buffer.capacity() || totalBytes / POINT_BYTES >= capacity) {
            return false;
        }
        // The doubles are narrowed to float, so they keep float precision only.
        buffer.putFloat((float) x).putFloat((float) y).putFloat((float) z);
        totalBytes += POINT_BYTES;
        return true;
    }

    /**
     * Sorts the buffer's points into the entries of the leaf cells that hold them.
     *
     * @param scratch a buffer at least as large as this one
     * @return the bytes written to entries; points outside the tree's cube are skipped
     */
    public int distribute(Map<SourceFile, IndexEntry> entries, byte[] scratch) {
        int length = buffer.position();
        // A duplicate, so the buffer's own position still marks its end for later puts.
        ByteBuffer points = buffer.duplicate();
        // flip sets the limit to the bytes written and moves the position back to 0.
        points.flip();
        // The raw bytes go to scratch for the entries. This get advances the position, so the
        // rewind below is needed before the floats are decoded.
        points.get(scratch, 0, length);
        points.rewind();
        int written = 0;
        for (int offset = 0; offset < length; offset += POINT_BYTES) {
            float x = points.getFloat();
            float y = points.getFloat();
            float z = points.getFloat();
            // With no root, every point is skipped.
            SourceFile cell = root == null ? null : root.locate(x, y, z);
            if (cell == null) {
                // Skipped bytes build up across calls until reset.
                skippedBytes += POINT_BYTES;
                continue;
            }
            // One entry per cell, created at that cell's first point.
            IndexEntry entry = entries.computeIfAbsent(cell, IndexEntry::new);
            // offset points at this same point's 12 bytes in scratch.
            entry.write(scratch, offset, POINT_BYTES);
            cell.addPoints(1);
            written += POINT_BYTES;
        }
        return written;
    }

    public int getSkippedBytes() {
        return skippedBytes;
    }

    public int getTotalBytes() {
        return totalBytes;
    }

    /**
     * Appends the entry's points to its cell's file and empties the entry.
     *
     * @param flushed told the number of bytes written, where it isn't null
     */
    public static void writeEntry(SourceFile cell, Consumer<Long> flushed, IndexEntry entry) throws IOException {
        // The cell's folder is made before the append opens the file.
        DefaultPaths.createDirectory(cell.getFile().toPath().toAbsolutePath().getParent(), false);
        long length;
        // Writing, counting and emptying the entry happen under one lock on the entry. Code that
        // also locks on it cannot add between them.
        synchronized (entry) {
            // Opened to append, so points from earlier chunks stay in the file.
            try (OutputStream out = new FileOutputStream(cell.getFile(), true)) {
                entry.writeTo(out);
            }
            // Read before reset, which empties the entry.
            length = entry.getCount();
            entry.reset();
        }
        // Called outside the lock.
        if (flushed != null) {
            flushed.accept(length);
        }
    }
}
