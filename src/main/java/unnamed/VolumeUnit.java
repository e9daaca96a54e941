package unnamed;

/**
 * Units of volume; the pivot unit is the one values are kept in (cubic metres).
 */
public enum VolumeUnit implements Choice {
    /**
     * Both factors are 1.0, so converting between these two units never changes a value.
     */
    METRE3(1.0),
    PIVOT(1.0);

    /** Cubic metres in one of this unit. */
    public final double factor;

    VolumeUnit(double factor) {
        this.factor = factor;
    }
}
