/*
 * Holds an unchangeable pair of bounds with value equality, so two ranges with the same bounds
 * compare equal.
 */
package unnamed;

import java.util.Objects;

/** The least and the greatest size something may take. */
public class SizeRange {

    private final double min;
    private final double max;

    /**
     * Both bounds are stored as given; nothing orders or checks them.
     */
    public SizeRange(double min, double max) {
        this.min = min;
        this.max = max;
    }

    /**
     * Takes the bounds of other, which must not be null.
     */
    public SizeRange(SizeRange other) {
        this(other.min, other.max);
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    @Override
    public boolean equals(Object o) {
        // Compares the bounds with ==, so a range holding NaN never equals another.
        return o instanceof SizeRange && ((SizeRange) o).min == min && ((SizeRange) o).max == max;
    }

    @Override
    public int hashCode() {
        return Objects.hash(min, max);
    }
}
