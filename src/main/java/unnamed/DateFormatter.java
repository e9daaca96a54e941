package unnamed;

import java.util.Calendar;

/** Date helpers of the time views. */
public final class DateFormatter {
    private DateFormatter() {
    }

    /** The calendar field that counts <code>unit</code>. */
    public static int unitFor(AmountUnit unit) {
        switch (unit) {
            case MILLISECONDS:
                return Calendar.MILLISECOND;
            case SECONDS:
                return Calendar.SECOND;
            case MINUTES:
                return Calendar.MINUTE;
            case HOURS:
                // This is the 24-hour field, not the 12-hour HOUR.
                return Calendar.HOUR_OF_DAY;
            // Days and any other unit count in days of the month.
            default:
                return Calendar.DAY_OF_MONTH;
        }
    }
}
