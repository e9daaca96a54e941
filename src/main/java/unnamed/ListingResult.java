package unnamed;

import java.nio.file.Path;
import java.util.List;

/** The chunks an index is built from, the root of the disk they are read from, and their number of points. */
public class ListingResult {

    public final List<ChunkInfo> chunks;
    public final Path root;
    public final long pointCount;

    public ListingResult(List<ChunkInfo> chunks, Path root) {
        this.chunks = chunks;
        this.root = root;
        // Summed once here; a null list gives 0, and later changes to the chunks are not
        // reflected.
        long count = 0;
        if (chunks != null) {
            for (ChunkInfo chunk : chunks) {
                count += chunk.count;
            }
        }
        this.pointCount = count;
    }
}
