package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The kinds of input an index is built from, and how each is listed in chunks.
 * PTS and LOCATORS are text point files (one point a line; PTS begins with the count of points), read from the
 * input path, a file or a folder of files. E57 files are not read: no served library reads them, so their
 * listing is empty.
 */
public enum IndexType {
    PTS, LOCATORS, E57;

    /** The chunks of the input, each of at most a chunk's capacity of points; the files are registered. */
    public List<ChunkInfo> listChunks(IndexBuilder builder, BuildConfig settings) {
        List<ChunkInfo> chunks = new ArrayList<>();
        // E57 input gives no chunks, so nothing of it is registered or indexed.
        if (this == E57) {
            return chunks;
        }
        try {
            for (Path file : inputFiles(settings.inputDir)) {
                long[] count = {0};
                // A full first pass only counts the points, so every file is read twice.
                ChunkInfo.readPoints(file, 0, Long.MAX_VALUE, point -> count[0]++);
                // Files without points are skipped and never registered.
                if (count[0] == 0) {
                    continue;
                }
                builder.register(file.getFileName().toString());
                // Chunks hold consecutive points: with a capacity of 1000, 2500 points give chunks
                // of 1000, 1000 and 500.
                for (long first = 0; first < count[0]; first += IndexBuilder.CHUNK_CAPACITY) {
                    int size = (int) Math.min(IndexBuilder.CHUNK_CAPACITY, count[0] - first);
                    // The flags mark a file's first and last chunk; a file with one chunk has
                    // both.
                    chunks.add(new ChunkInfo(file, first, size, first == 0, first + size >= count[0]));
                }
            }
        } catch (IOException e) {
            // An I/O failure ends the listing but keeps the chunks already found.
            Log.LOGGER.error(Log.stackTrace(e));
        }
        return chunks;
    }

    /** The box of all the points of the chunks. */
    public Orientation computeBounds(List<ChunkInfo> chunks, BuildConfig settings) {
        Orientation box = new Orientation();
        for (ChunkInfo chunk : chunks) {
            try {
                chunk.read(point -> {
                    // Points the filter rejects don't widen the box.
                    if (settings.pointFilter == null || settings.pointFilter.test(point)) {
                        box.set(point.x, point.y, point.z);
                    }
                });
            } catch (IOException e) {
                // The method declares no IOException, so a read failure escapes unchecked.
                throw new UncheckedIOException(e);
            }
        }
        return box;
    }

    private static List<Path> inputFiles(Path input) throws IOException {
        if (input == null) {
            return new ArrayList<>();
        }
        if (!Files.isDirectory(input)) {
            // A path that is not a folder is taken as a single input file.
            return List.of(input);
        }
        try (Stream<Path> files = Files.list(input)) {
            // Only regular files, sorted by path, so the chunk order is the same on every run.
            return files.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
    }
}
