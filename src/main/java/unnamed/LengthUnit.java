package unnamed;

/**
 * Units of length.
 */
public enum LengthUnit implements Choice {
    METRE(1.0),
    CENTIMETER(0.01),
    DECIMETER(0.1),
    MILLIMETER(0.001),
    INCH(0.0254),
    /** The unit values are kept in. */
    PIVOT(1.0);

    /** Metres in one of this unit. */
    public final double factor;

    LengthUnit(double factor) {
        this.factor = factor;
    }

    /** Metres in one of this unit. */
    public double getFactor() {
        return factor;
    }

    /** The number typed in <code>text</code> (0 for blank text); null where it is not a number. */
    public static Double parse(String text) {
        try {
            return NumberParser.parse(text).doubleValue();
        } catch (java.text.ParseException e) {
            // Only a parse failure gives null; text that parses is returned as a double.
            return null;
        }
    }
}
