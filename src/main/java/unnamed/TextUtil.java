package unnamed;

/**
 * Text helpers for labels and exports.
 */
public class TextUtil {

    /** The number with at least <code>digits</code> integer digits and <code>decimals</code> decimals. */
    public static String formatNumber(double value, int digits, int decimals) {
        // Uses the default locale's symbols, so the decimal separator may be a comma.
        java.text.DecimalFormat format = new java.text.DecimalFormat();
        format.setGroupingUsed(false);
        format.setMinimumIntegerDigits(digits);
        format.setMinimumFractionDigits(decimals);
        // The number of decimals is fixed. In a locale with a dot, formatNumber(5, 3, 2) gives
        // 005.00.
        format.setMaximumFractionDigits(decimals);
        return format.format(value);
    }

    /** The text with its quotes and backslashes escaped. */
    public static String escape(String text) {
        // Backslashes are escaped first, so those added before quotes are not doubled.
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    public static boolean isBlank(String text) {
        return text == null || text.isBlank();
    }
}
