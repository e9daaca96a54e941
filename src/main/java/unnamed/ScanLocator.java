package unnamed;

import geometry.Point32;

/** Finds the scan taken nearest to a point: the scans of the open project are placed by their transform. */
public final class ScanLocator {

    private ScanLocator() {
    }

    /**
     * A concurrent map, so place may run while findNearest iterates.
     */
    private static final java.util.Map<DocumentInfo, Point32> places = new java.util.concurrent.ConcurrentHashMap<>();

    /** Records where <code>scan</code> was taken. */
    public static void place(DocumentInfo scan, Point32 at) {
        // Placing the same scan again replaces where it was.
        places.put(scan, at);
    }

    /** The scan taken nearest to <code>point</code>; null where none was placed. */
    public static DocumentInfo findNearest(Point32 point) {
        DocumentInfo nearest = null;
        double best = Double.MAX_VALUE;
        for (java.util.Map.Entry<DocumentInfo, Point32> e : places.entrySet()) {
            double d = e.getValue().distance(point);
            // Strictly less, so on a tie the entry the iteration meets first is kept.
            if (d < best) {
                best = d;
                nearest = e.getKey();
            }
        }
        return nearest;
    }
}
