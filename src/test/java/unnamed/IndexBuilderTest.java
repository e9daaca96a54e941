package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The point-cloud index builder, run from its main as a user runs it and through its build. */
class IndexBuilderTest {

    @TempDir
    Path dir;

    /** Writes a PTS file (its count, then "x y z intensity r g b" a line) of 300 points; returns them. */
    private List<double[]> writePoints(Path file) throws Exception {
        Random random = new Random(7);
        List<double[]> points = new ArrayList<>();
        StringBuilder text = new StringBuilder("300\n");
        for (int i = 0; i < 300; i++) {
            double[] p = {random.nextInt(10000) / 1000.0, random.nextInt(8000) / 1000.0, random.nextInt(5000) / 1000.0 - 2};
            points.add(p);
            text.append(p[0]).append(' ').append(p[1]).append(' ').append(p[2]).append(" 0.5 10 20 30\n");
        }
        Files.writeString(file, text.toString());
        return points;
    }

    private static double[] readBox(Path header) throws Exception {
        try (DataInputStream in = new DataInputStream(new FileInputStream(header.toFile()))) {
            double[] box = new double[6];
            for (int i = 0; i < 6; i++) {
                box[i] = in.readDouble();
            }
            return box;
        }
    }

    /** What the file holds once it names <code>text</code>, or after a minute. */
    private static String waitFor(Path file, String text) throws Exception {
        String s = "";
        for (int i = 0; i < 600 && !s.contains(text); i++) {
            Thread.sleep(100);
            s = Files.readString(file);
        }
        return s;
    }

    @Test
    void mainAsksAgainForAMissingPathThenWritesTheIndexHeaderAndStopsAtAHiddenPattern() throws Exception {
        Path cloud = dir.resolve("cloud.pts");
        List<double[]> points = writePoints(cloud);
        Path out = dir.resolve("index");
        Path stdout = dir.resolve("out.txt");
        Path stderr = dir.resolve("err.txt");
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-XX:ActiveProcessorCount=4", "-cp", System.getProperty("java.class.path"), "unnamed.IndexBuilder")
                .redirectOutput(stdout.toFile()).redirectError(stderr.toFile()).start();
        p.getOutputStream().write((dir.resolve("missing.pts") + "\n" + cloud + "\n" + out + "\n").getBytes(StandardCharsets.UTF_8));
        p.getOutputStream().flush();
        String log = waitFor(stdout, "IndexBuilder.reportStats");
        // main then reaches its closing line, whose pattern is hidden too
        String err = waitFor(stderr, "IndexBuilder.main");
        // the prompts are hidden texts: the build's threads never end, so the run is ended here
        p.destroyForcibly().waitFor(10, TimeUnit.SECONDS);
        assertTrue(log.contains("at java.base/java.lang.String.format") && log.contains("IndexBuilder.reportStats"), log);
        assertTrue(err.contains("java.io.PrintStream.printf") && err.contains("at unnamed.IndexBuilder.main"), err);
        List<String> lines = Files.readAllLines(stdout);
        // asked for the input, told it is missing, asked again, asked for the output, then the build's two first lines
        assertEquals(List.of("null", "null", "null", "null", "null", "null", "nullLOCATORS", "null300", "null1"), lines.subList(0, 9));
        assertEquals(List.of("cloud.pts"), Files.readAllLines(out.resolve("sources.txt")));
        double[] box = readBox(out.resolve("header.bin"));
        assertEquals(box[3] - box[0], box[4] - box[1], 1e-9, "the octree's box is a cube");
        for (double[] q : points) {
            for (int k = 0; k < 3; k++) {
                assertTrue(q[k] >= box[k] && q[k] <= box[k + 3], "each point lies in the box");
            }
        }
    }

    @Test
    void theBuildSortsEveryPointIntoTheCellThatHoldsIt() throws Exception {
        Path cloud = dir.resolve("cloud.pts");
        List<double[]> points = writePoints(cloud);
        BuildConfig settings = new BuildConfig();
        settings.inputDir = cloud;
        settings.outputDir = dir.resolve("index");
        settings.indexType = IndexType.PTS;
        settings.pointFilter = point -> point.getIndex() != -1;
        // more threads than the machine has: no warning, whose pattern is hidden
        settings.maxThreads = Integer.MAX_VALUE;
        IndexBuilder builder = new IndexBuilder(settings);
        List<String> status = new ArrayList<>();
        // the points are sorted into the octree, then the summary's hidden pattern stops the build before it writes them
        NullPointerException stop = assertThrows(NullPointerException.class,
                () -> builder.runIndexing(new ProgressSink(), line -> status.add(String.valueOf(line))));
        assertTrue(List.of(stop.getStackTrace()).stream()
                .anyMatch(e -> e.getClassName().equals(String.class.getName()) && e.getMethodName().equals("format")));

        OctreeTree tree = builder.getTree();
        double[] box = readBox(settings.outputDir.resolve("header.bin"));
        Map<String, Long> expected = new HashMap<>();
        for (double[] q : points) {
            StringBuilder name = new StringBuilder("r");
            double[] min = {box[0], box[1], box[2]};
            double size = box[3] - box[0];
            for (int level = 0; level < tree.getDepth(); level++) {
                size /= 2;
                int octant = 0;
                for (int k = 0; k < 3; k++) {
                    if ((float) q[k] >= min[k] + size) {
                        octant |= 1 << k;
                        min[k] += size;
                    }
                }
                name.append(octant);
            }
            expected.merge(name.toString(), 1L, Long::sum);
        }
        Map<String, Long> cells = new HashMap<>();
        tree.getRoot().traverse(TraversalOrder.BREADTH_FIRST, cell -> {
            if (cell.getLevel() == tree.getDepth()) {
                cells.put(cell.getName(), cell.getPointCount());
            }
            return true;
        });
        assertTrue(tree.getDepth() > 1);
        assertEquals(expected, cells);
    }

    @Test
    void anInputWithoutPointsEndsTheBuildWithAnError() throws Exception {
        BuildConfig settings = new BuildConfig();
        settings.inputDir = dir;
        settings.outputDir = dir.resolve("index");
        settings.indexType = IndexType.E57;
        // E57 files aren't read: the listing is empty
        assertInstanceOf(IllegalArgumentException.class, new IndexBuilder(settings).runIndexing(null, line -> { }));
    }

    @Test
    void mainReportsTheBuildsBuffersRunningOutOfDirectMemory() throws Exception {
        Path cloud = dir.resolve("cloud.pts");
        writePoints(cloud);
        Path stdout = dir.resolve("out.txt");
        Path stderr = dir.resolve("err.txt");
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-XX:MaxDirectMemorySize=8m", "-cp", System.getProperty("java.class.path"), "unnamed.IndexBuilder")
                .redirectOutput(stdout.toFile()).redirectError(stderr.toFile()).start();
        p.getOutputStream().write((cloud + "\n" + dir.resolve("index") + "\n").getBytes(StandardCharsets.UTF_8));
        p.getOutputStream().flush();
        // main reaches its closing line (whose pattern is hidden) once the build has returned
        waitFor(stderr, "IndexBuilder.main");
        p.destroyForcibly().waitFor(10, TimeUnit.SECONDS);
        String log = Files.readString(stdout);
        assertTrue(log.contains("direct buffer memory"), log);
    }
}
