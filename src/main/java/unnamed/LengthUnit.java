package unnamed;

/**
 * Units of length.
 */
public enum LengthUnit {
    METRE(1.0),
    INCH(0.0254);

    /** Metres in one of this unit. */
    public final double factor;

    LengthUnit(double factor) {
        this.factor = factor;
    }
}
