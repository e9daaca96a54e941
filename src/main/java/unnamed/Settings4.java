package unnamed;

/**
 * Limits that detections keep to.
 */
public class Settings4 {

    /** The largest radius a detected shape may have. */
    public static double maxSize = 1000.0;

    /** The smallest size a shape may have. */
    public static double minSize = 0.001;

    // cylinder fits
    /** Whether the radius of a fitted cylinder is limited by default, and the limits. */
    public static boolean useLimits = false;
    /**
     * The lower and upper radius limits, taken only while useLimits is on.
     */
    public static double lowLimit = 0.0;
    public static double highLimit = 10.0;
    /** The root mean square residual above which a cylinder fit is refused. */
    public static double maxError = 0.01;
    /** How near a point must be to the surface to count as on it. */
    public static double tolerance = 0.005;
    /** The spacing of sampled points on a scanned surface. */
    public static double ringWidth = 0.005;
    /** How far a search reaches, how long a walked piece is, and the window of a probe (height, width). */
    public static double searchLength = 1.0;
    /**
     * By default a walked piece is half the search length: 0.5 of 1.0.
     */
    public static double span = 0.5;
    public static double probeHeight = 0.05;
    public static double probeWidth = 1.0;
    /** The root mean square residual up to which a probe takes a circle. */
    public static double probeTolerance = 0.005;
    public static int probeMode = 0;
    /** The least number of circles a line of circles keeps. */
    public static int clusterSize = 3;
    /** The most probe starts between two ends. */
    public static int maxCandidates = 10;
    /** How many items a walk adds at a step, and how many points a refit waits for. */
    public static int walkStep = 200;
    /**
     * By default a refit waits for 1000 points, five times the 200 items a step adds.
     */
    public static int batchSize = 1000;
    /** The most refits, and the refits without a better one after which the walk stops. */
    public static int maxRounds = 50;
    /**
     * Five refits without a better one stop the walk, even well before the 50 of maxRounds.
     */
    public static int stallRounds = 5;
    /** Ends: the bins along the axis, the bins of a window, how far a probe reaches beyond the end and sideways. */
    public static double binSize = 0.01;
    /**
     * A window spans 5 bins of 0.01, so 0.05 along the axis by default.
     */
    public static int windowBins = 5;
    public static double minExtension = 0.05;
    public static double lateralMargin = 0.02;
    /** How much wider than the cylinder the end probe is, and the part of the radius that counts as its wall. */
    public static double clearanceScale = 1.5;
    /**
     * With radius 2, a tenth of it, 0.2, counts as the wall.
     */
    public static double shellTolerance = 0.1;

    /** The settings as the application <code>application</code> uses them: the same for every application. */
    public Settings4(AppContext4 application) {
    }
}
