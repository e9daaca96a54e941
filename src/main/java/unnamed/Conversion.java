package unnamed;

import java.util.Locale;

/**
 * A value in a unit (of length, area, volume, angle or amount), to be shown in another unit of the same kind.
 */
public class Conversion<U extends Enum<U>> {

    private final U unit;
    private final double value;

    public Conversion(U unit, double value) {
        this.unit = unit;
        this.value = value;
    }

    /** The kind of quantity the unit measures. */
    public UnitType getUnitType() {
        if (unit instanceof LengthUnit) {
            return UnitType.LENGTH;
        }
        if (unit instanceof AreaUnit) {
            return UnitType.SURFACE;
        }
        if (unit instanceof VolumeUnit) {
            return UnitType.VOLUME;
        }
        if (unit instanceof AngleUnit || unit instanceof RotationUnit) {
            return UnitType.ANGLE;
        }
        // Every unit not matched above falls through to TIME.
        return UnitType.TIME;
    }

    /** The same value in <code>other</code>. */
    public <V extends Enum<V>> Conversion<V> to(V other) {
        // Factors act as the size of one unit in a common base: 2 of a unit with factor 1000 in a
        // unit with factor 1 is 2 * 1000 / 1 = 2000. The two kinds are not compared.
        return new Conversion<>(other, value * factor(unit) / factor(other));
    }

    /** Same as {@link #to}. */
    public <V extends Enum<V>> Conversion<V> convertTo(V other) {
        return to(other);
    }

    /** The value in its unit. */
    public double doubleValue() {
        return value;
    }

    /** The value rounded to <code>decimals</code> decimals. */
    public Double valueAt(int decimals) {
        double scale = Math.pow(10.0, decimals);
        // Halves round up: 1.25 at 1 decimal is 12.5, rounded to 13, so 1.3. Negative decimals
        // round to tens and beyond: 123 at -1 gives 120.
        return Math.round(value * scale) / scale;
    }

    /** The value with up to <code>digits</code> decimals, written for <code>locale</code>. */
    public String format(int digits, Locale locale) {
        return Choice.format(Double.valueOf(value), digits, 1, locale);
    }

    private static double factor(Enum<?> unit) {
        if (unit instanceof LengthUnit length) {
            return length.factor;
        }
        if (unit instanceof AreaUnit area) {
            return area.factor;
        }
        if (unit instanceof VolumeUnit volume) {
            return volume.factor;
        }
        if (unit instanceof AngleUnit angle) {
            return angle.factor;
        }
        if (unit instanceof RotationUnit rotation) {
            return rotation.factor;
        }
        // Any unit not listed above must be an AmountUnit, or the cast throws ClassCastException.
        return ((AmountUnit) unit).factor;
    }

    public float floatValue() {
        return (float) value;
    }

    /** The value with up to <code>digits</code> decimals, written for the default locale. */
    public String format(int digits) {
        return format(digits, Locale.getDefault());
    }

    /** Whether the value is of the kind of unit. */
    public boolean isLength(UnitType type) {
        // Compares with whatever kind is passed, not only LENGTH.
        return getUnitType() == type;
    }

    /** Same as {@link #to}. */
    public <V extends Enum<V>> Conversion<V> get(V other) {
        return to(other);
    }
}
