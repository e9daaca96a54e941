/*
 * Holds a value together with its unit and converts it into another unit of the same dimension,
 * area or volume, by way of the two units' factors.
 */
package unnamed;

/**
 * A value in a unit of area or volume.
 */
public class Quantity<U extends Enum<U>> {

    private final U unit;
    private final double value;

    public Quantity(U unit, double value) {
        this.unit = unit;
        this.value = value;
    }

    public U getUnit() {
        return unit;
    }

    public boolean hasDimension(Dimension dimension) {
        return dimension == dimensionOf(unit);
    }

    /** The value in <code>other</code>; NaN if that unit measures something else. */
    public Number valueIn(Enum<?> other) {
        // Units of different dimensions have no common factor scale, so NaN is returned instead of
        // a number.
        if (dimensionOf(other) != dimensionOf(unit)) {
            return Double.NaN;
        }
        // For example, 3 in a unit of factor 100, asked for in a unit of factor 1, gives 3 × 100 /
        // 1 = 300.
        return value * factorOf(unit) / factorOf(other);
    }

    private static Dimension dimensionOf(Enum<?> unit) {
        return unit instanceof AreaUnit ? Dimension.AREA : unit instanceof VolumeUnit ? Dimension.VOLUME : null;
    }

    private static double factorOf(Enum<?> unit) {
        return unit instanceof AreaUnit a ? a.factor : ((VolumeUnit) unit).factor;
    }

    @Override
    public String toString() {
        return value + " " + unit;
    }
}
