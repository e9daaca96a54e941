package unnamed;

/**
 * The size of the points that chunks and index entries hold (three floats: x, y, z) and the layout they are
 * written in.
 */
public class ChunkSizer {

    private final ExportFormat format;

    public ChunkSizer(ExportFormat format) {
        this.format = format;
    }

    public int bytesPerPoint() {
        // Always 12 bytes (three 4-byte floats), whatever the format.
        return 3 * Float.BYTES;
    }

    public ExportFormat getFormat() {
        return format;
    }
}
