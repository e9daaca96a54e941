package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import geometry.Point3;
import geometry.Vector3;

/**
 * What a cylinder fit works with: where it starts (a point, or the two ends it lies between, or a fixed axis),
 * the sources to search, the limits on the radius, how it shows its progress, and what it makes.
 */
public class FitOptions {

    public Vector3 from;
    public Vector3 to;
    public Vector3 fromOffset;
    public Vector3 toOffset;
    public Point3 axis;
    public Point3 axisOffset;
    public Vector3 anchor;
    public Object reference;
    public boolean refineEnds;
    public boolean interactive;
    public boolean makeBody;
    public float scale;
    public Path debugPath;
    public ProgressDialog2 progress;
    public final Limiter radiusLimits;
    private Vector3 source;
    private Vector3 sourceOffset;
    private Project project;
    private final List<ModelSource> shapeSources = new ArrayList<>();

    public FitOptions(boolean useLimits, double lowLimit, double highLimit) {
        // The limits are fixed when the options are made.
        radiusLimits = new Limiter(useLimits, lowLimit, highLimit);
    }

    /** Sets the point the fit starts from, in the coordinates of <code>project</code>. */
    public void setSource(Vector3 source, Project project) {
        this.source = source;
        this.project = project;
    }

    public Vector3 getSource() {
        return source;
    }

    public Vector3 getSourceOffset() {
        return sourceOffset;
    }

    public void setShapeSources(List<ModelSource> sources) {
        // Copied into this list; null leaves it empty.
        shapeSources.clear();
        if (sources != null) {
            shapeSources.addAll(sources);
        }
    }

    public List<ModelSource> getShapeSources() {
        return shapeSources;
    }

    /**
     * The least number of wall points and the most inner points that a window along a cylinder of
     * <code>radius</code> holds where the cylinder goes on, points lying <code>spacing</code> apart: half and a
     * tenth of the wall points the window would hold.
     */
    public static int[] pointLimits(double radius, double spacing) {
        // With radius 0.5, window 1 and spacing 0.1: wall = 2π·0.5·1/0.01 ≈ 314.16. That gives 157
        // wall points, cut down, and 32 inner points, rounded up.
        double window = Settings4.windowBins * Settings4.binSize;
        double wall = 2.0 * Math.PI * radius * window / (spacing * spacing);
        return new int[] {(int) (0.5 * wall), (int) Math.ceil(0.1 * wall)};
    }
}
