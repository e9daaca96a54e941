package unnamed;

/**
 * Units of time amounts; the pivot unit is the one values are kept in (seconds).
 */
public enum AmountUnit {
    /**
     * Each factor is seconds per unit: MINUTES is 60, HOURS 60 × 60 = 3600.
     */
    SECONDS(1.0), MILLISECONDS(0.001), MINUTES(60.0), HOURS(3600.0), DAY(86400.0);

    /** Seconds in one of this unit. */
    public final double factor;

    AmountUnit(double factor) {
        this.factor = factor;
    }

    /** <code>value</code> of <code>unit</code> in milliseconds, the unit that durations are kept in. */
    public static double convert(double value, AmountUnit unit) {
        // Example: 2 MINUTES gives 2 × 60 × 1000 = 120000 milliseconds.
        return value * unit.factor * 1000;
    }
}
