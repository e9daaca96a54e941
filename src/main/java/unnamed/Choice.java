package unnamed;

import java.text.NumberFormat;
import java.util.Locale;

/** A unit the user can choose for a kind of quantity; also writes numbers for the user's language. */
public interface Choice {

    /** The name of the unit. */
    String name();

    /** <code>number</code> with <code>minDigits</code> to <code>maxDigits</code> decimals, without grouping. */
    static String format(Number number, int maxDigits, int minDigits, Locale locale) {
        NumberFormat format = NumberFormat.getNumberInstance(locale);
        format.setGroupingUsed(false);
        format.setMaximumFractionDigits(maxDigits);
        // Capped at maxDigits because a minimum above the maximum would raise the maximum. For
        // example, min 4 and max 2 give exactly 2 decimals.
        format.setMinimumFractionDigits(Math.min(minDigits, maxDigits));
        return format.format(number);
    }
}
