package unnamed;

/**
 * Units of time amounts; the pivot unit is the one values are kept in (seconds).
 */
public enum AmountUnit {
    SECONDS(1.0);

    /** Seconds in one of this unit. */
    public final double factor;

    AmountUnit(double factor) {
        this.factor = factor;
    }
}
