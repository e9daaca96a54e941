package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/** The date format of build dates and licence dates: yyyy-MM-dd. */
public final class DateFormats {

    private DateFormats() {
    }

    /** Today's date in this format. */
    public static String now() {
        return getDateFormat().format(new java.util.Date());
    }

    public static DateFormat getDateFormat() {
        // Each call makes a new format, because SimpleDateFormat is not thread-safe and so is not
        // shared.
        return new SimpleDateFormat("yyyy-MM-dd");
    }

    /** The time since <code>startMillis</code>, as hours, minutes and seconds (h:mm:ss). */
    public static String formatElapsed(long startMillis) {
        // A start in the future counts as zero elapsed. 3725 s gives 1:02:05.
        long seconds = Math.max(0, System.currentTimeMillis() - startMillis) / 1000;
        // Hours do not wrap at a day, so 90000 s gives 25:00:00.
        return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** The time of day of <code>millis</code> (HH:mm:ss). */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("HH:mm:ss").format(new java.util.Date(millis));
    }

    /** <code>date</code> written in <code>pattern</code>. */
    public static String format(java.util.Date date, String pattern) {
        return new java.text.SimpleDateFormat(pattern).format(date);
    }
}
