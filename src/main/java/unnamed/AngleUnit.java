package unnamed;

/**
 * Units of angle; the pivot unit is the one values are kept in (radians).
 */
public enum AngleUnit implements Choice {
    /**
     * The pivot unit, so its factor is 1.
     */
    RADIAN(1.0);

    /** Radians in one of this unit. */
    public final double factor;

    AngleUnit(double factor) {
        this.factor = factor;
    }
}
