package unnamed;

import java.text.NumberFormat;
import java.util.Locale;

/** Writes numbers for the user's language. */
public final class Choice {

    private Choice() {
    }

    /** <code>number</code> with <code>minDigits</code> to <code>maxDigits</code> decimals, without grouping. */
    public static String format(Number number, int maxDigits, int minDigits, Locale locale) {
        NumberFormat format = NumberFormat.getNumberInstance(locale);
        format.setGroupingUsed(false);
        format.setMaximumFractionDigits(maxDigits);
        format.setMinimumFractionDigits(Math.min(minDigits, maxDigits));
        return format.format(number);
    }
}
