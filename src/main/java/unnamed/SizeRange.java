package unnamed;

/**
 * A range of sizes, from a least to a greatest.
 */
public class SizeRange {

    private final double min;
    private final double max;

    public SizeRange(double min, double max) {
        this.min = min;
        this.max = max;
    }

    public SizeRange(SizeRange other) {
        this(other.min, other.max);
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }
}
