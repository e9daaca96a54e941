package unnamed;

/**
 * Units of area; the pivot unit is the one values are kept in (square metres).
 */
public enum AreaUnit implements Choice {
    METRE2(1.0),
    /**
     * Same factor as METRE2, because values are kept in square metres.
     */
    PIVOT(1.0);

    /** Square metres in one of this unit. */
    public final double factor;

    AreaUnit(double factor) {
        this.factor = factor;
    }
}
