package unnamed;

import java.text.NumberFormat;
import java.text.ParsePosition;

/** Units in which the user gives turns; the pivot unit is the one the transform panel keeps values in (degrees). */
public enum RotationUnit implements Choice {
    /**
     * Both units share the factor pi/180, so a value in either unit is in degrees.
     */
    DEGREE(Math.PI / 180.0),
    PIVOT(Math.PI / 180.0);

    /** Radians in one of this unit. */
    public final double factor;

    RotationUnit(double factor) {
        this.factor = factor;
    }

    /**
     * The angle in <code>text</code>, a number in the user's language, in this unit; when <code>lenient</code>,
     * text after the number (such as a degree sign) is left out. Null when the text holds no such number.
     */
    public Conversion<RotationUnit> parse(String text, boolean lenient) {
        String trimmed = text.trim();
        ParsePosition position = new ParsePosition(0);
        Number number = NumberFormat.getNumberInstance(LocaleManager.getLocale()).parse(trimmed, position);
        // Null when nothing parses, and, unless lenient, also when text follows the number. For
        // example, "45°" gives null when strict and 45 when lenient.
        if (number == null || (!lenient && position.getIndex() < trimmed.length())) {
            return null;
        }
        // The number stays in this unit; it is not turned into radians here.
        return new Conversion<>(this, number.doubleValue());
    }
}
