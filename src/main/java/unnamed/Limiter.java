package unnamed;

/**
 * Limits on a size (such as a radius): a least and a greatest value, in force only when enabled.
 */
public class Limiter {

    private boolean enabled;
    private double min;
    private double max = Double.POSITIVE_INFINITY;

    public Limiter(boolean enabled, double min, double max) {
        set(enabled, min, max);
    }

    /**
     * Nothing checks that min is at most max; with min above max, accepts() is false for every
     * value while enabled.
     */
    public void set(boolean enabled, double min, double max) {
        this.enabled = enabled;
        this.min = min;
        this.max = max;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** The least value allowed; 0 when the limits are not in force. */
    public double getMin() {
        return enabled ? min : 0.0;
    }

    /** The greatest value allowed; infinity when the limits are not in force. */
    public double getMax() {
        return enabled ? max : Double.POSITIVE_INFINITY;
    }

    /** Same as {@link #set}. */
    public void configure(boolean enabled, double min, double max) {
        set(enabled, min, max);
    }

    /** Same as {@link #getMin()}. */
    public double getLow() {
        return getMin();
    }

    /** Same as {@link #getMax()}. */
    public double getHigh() {
        return getMax();
    }

    /** Whether the value is within the limits. */
    public boolean accepts(double value) {
        // While disabled the least value is 0, so negative values are still rejected.
        return value >= getMin() && value <= getMax();
    }
}
