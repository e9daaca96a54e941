package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Writes dates by a pattern. */
public final class PatternRunnerW {

    private PatternRunnerW() {
    }

    /** <code>date</code> written by the {@link SimpleDateFormat} <code>pattern</code>; "" for no date. */
    public static String formatDate(Date date, String pattern) {
        // A new format is made on each call because SimpleDateFormat is not safe to share between
        // threads. A bad pattern throws IllegalArgumentException.
        return date == null ? "" : new SimpleDateFormat(pattern).format(date);
    }
}
