package unnamed;

/**
 * Settings of the program that its parts read.
 */
public class Config {

    /** Below this, a determinant or a component counts as zero. */
    public static final double EPSILON = 1.0E-12;
    /** How flat (root mean square distance over extent) a neighbourhood must be to give a surface normal. */
    public static final double NORMAL_TOLERANCE = 0.05;
    /** The spacing of sampled points on a scanned surface. */
    public static final double SAMPLE_SPACING = 0.005;
    /** How near a point must be to a shape's surface to count as on it. */
    public static final double SURFACE_TOLERANCE = 0.01;
    /** Whether detected radii are limited by default, and the limits. */
    public static final boolean RANGE_ENABLED = false;
    /**
     * Static final primitives are compile-time constants, copied into the classes that read them;
     * those classes must be recompiled after a change.
     */
    public static final double RANGE_MIN = 0.0;
    public static final double RANGE_MAX = 1000.0;
    /** How point groupings cut their strips (see {@link ClusterUtil}), and how they keep their groups. */
    public static final int CLUSTER_MODE = 0;
    public static final int CLUSTER_OPTION = 0;

    /** When set, changes are traced on the console. */
    public boolean debug;
}
