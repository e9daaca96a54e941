package unnamed;

/**
 * How the data window compares and shows entries: the tolerance it matches within, and its zoom.
 */
public final class DisplaySettings {

    /**
     * Static, so every data window shares one tolerance and one zoom; both start at 1.0 and the
     * setters accept any value.
     */
    private static double tolerance = 1.0;
    private static double zoom = 1.0;

    private DisplaySettings() {
    }

    public static double getTolerance() {
        return tolerance;
    }

    public static void setTolerance(double value) {
        tolerance = value;
    }

    public static double getZoom() {
        return zoom;
    }

    public static void setZoom(double value) {
        zoom = value;
    }
}
