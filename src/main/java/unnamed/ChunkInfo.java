package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

/**
 * A part of an input file that one worker reads: up to a chunk's capacity of its points, from a first one on.
 * Text point files hold one point a line, its coordinates first ("x y z ..."); a line of fewer values (such
 * as a PTS file's count) holds none.
 */
public class ChunkInfo {

    /** A point read from an input file; its index is its number in the file, -1 where it couldn't be read. */
    public static class Point {
        public final double x;
        public final double y;
        public final double z;
        private final long index;

        Point(double x, double y, double z, long index) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.index = index;
        }

        public long getIndex() {
            return index;
        }
    }

    public final Path file;
    /**
     * Counts points (lines of at least three values), not lines of the file.
     */
    public final long first;
    public final int count;
    /** Whether the chunk is the first, and the last, of its file. */
    public final boolean started;
    public final boolean finished;

    public ChunkInfo(Path file, long first, int count, boolean started, boolean finished) {
        this.file = file;
        this.first = first;
        this.count = count;
        this.started = started;
        this.finished = finished;
    }

    public String getName() {
        return file.getFileName().toString();
    }

    /** Reads the chunk's points in their order. */
    public void read(Consumer<Point> action) throws IOException {
        readPoints(file, first, count, action);
    }

    /** Reads <code>count</code> points of a text point file, from the point numbered <code>first</code> on. */
    static void readPoints(Path file, long first, long count, Consumer<Point> action) throws IOException {
        // Counts point lines only, so header lines such as a count don't shift the numbering.
        long index = 0;
        // ISO-8859-1 maps every byte to a character, so no byte sequence makes decoding fail.
        try (BufferedReader reader = Files.newBufferedReader(file, StandardCharsets.ISO_8859_1)) {
            String line;
            // Stops after the chunk's last point. The lines before first are still read and split,
            // so each chunk reads its file from the top.
            while (index < first + count && (line = reader.readLine()) != null) {
                // Values may be split by blanks, commas or semicolons, so "1,2;3 4" gives four
                // values. trim keeps leading blanks from making an empty first value.
                String[] values = line.trim().split("[\\s,;]+");
                if (values.length < 3) {
                    continue;
                }
                if (index >= first) {
                    Point point;
                    try {
                        point = new Point(Double.parseDouble(values[0]), Double.parseDouble(values[1]),
                                Double.parseDouble(values[2]), index);
                    } catch (NumberFormatException e) {
                        // An unreadable point is still passed on, at the origin with index -1, and
                        // the numbering still advances past it.
                        point = new Point(0, 0, 0, -1);
                    }
                    action.accept(point);
                }
                index++;
            }
        }
    }
}
