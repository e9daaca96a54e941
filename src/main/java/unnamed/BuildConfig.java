package unnamed;

import java.nio.file.Path;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

import app.bundle.Filter2;
import bundle.FilterMode;
import geometry.Range;

/**
 * The settings of an index build: where its points come from and go to, the octree's shape, and the limits
 * that loaders of its tiles keep to.
 */
public class BuildConfig {

    public List<SourceFile> inputFiles;
    public Path inputDir;
    public Path outputDir;
    public String prefix = "";
    public Range offset = new Range(0.0, 0.0);
    private int levels = 50;
    public double minValue;
    public Filter2 filter = Filter2.DEFAULT;
    public FilterMode filterMode = FilterMode.octreeFilterPointQuality;
    public float sizeFactor = 0.003F;
    public float minSizeFactor = 0.001F;
    public int decimation = 4;
    public int minSampleDensity = 2;
    public int quantization = 1;
    public boolean transpose;
    /** Cells of more points than this are written to files of their own. */
    public long maxLeafPoints = 200;
    public int pointSize = 200;
    public boolean merge;
    public int maxThreads = Runtime.getRuntime().availableProcessors() - 2;
    public Predicate<ChunkInfo.Point> pointFilter;
    public IndexType indexType = IndexType.PTS;
    public Date timestamp = new Date();
    public Consumer<String> statusConsumer;
    /** The box of the points where it is known before the build; else it is computed from them. */
    public Orientation bounds;
    public ChunkSizer chunkSizer = new ChunkSizer(ExportFormat.FLAT);
    public long maxFileSize = Integer.MAX_VALUE;
    private final Map<Integer, Double> maxSizes = new HashMap<>();

    /** The most levels the octree may have below its root. */
    public void setLevels(int levels) {
        this.levels = levels;
    }

    public int getLevels() {
        return levels;
    }

    /** The greatest size a tile of a document of the given type is drawn at; 0 where there is no limit. */
    public double getMaxSize(int type) {
        return maxSizes.getOrDefault(type, 0.0);
    }

    public void setMaxSize(int type, double size) {
        maxSizes.put(type, size);
    }
}
