package unnamed;

/**
 * Counts of values in bins of equal width from an origin; values past the last bin are not counted.
 */
public class Histogram {

    private final int[] counts;
    private final double binSize;
    private final double origin;

    public Histogram(int bins, double binSize, double origin) {
        // A negative number of bins gives an empty histogram that counts nothing.
        this.counts = new int[Math.max(0, bins)];
        this.binSize = binSize;
        this.origin = origin;
    }

    public void add(double value) {
        // Origin 0 and width 2: 3.9 falls in bin 1. Values below the origin give negative bins and
        // are dropped.
        int bin = (int) Math.floor((value - origin) / binSize);
        if (bin >= 0 && bin < counts.length) {
            counts[bin]++;
        }
    }

    public int size() {
        return counts.length;
    }

    public int get(int bin) {
        return counts[bin];
    }
}
