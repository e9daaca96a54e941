package unnamed;

import java.awt.Color;
import java.math.BigInteger;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/** How values are written in exported files. */
public final class Formats {

    private Formats() {
    }

    /** The colour as <code>#rrggbb</code>. */
    public static String formatColor(Color color) {
        // Two lowercase hex digits per channel, alpha left out: red 255, green 128, blue 0 give
        // #ff8000.
        return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
    }

    /** True for a number of a whole-number type. */
    public static boolean isWhole(Number number) {
        // Only these types count, so a Double or BigDecimal holding a whole value is not whole.
        return number instanceof Integer || number instanceof Long || number instanceof Short || number instanceof Byte
                || number instanceof BigInteger || number instanceof AtomicInteger || number instanceof AtomicLong;
    }
}
