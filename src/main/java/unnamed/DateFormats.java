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
        return new SimpleDateFormat("yyyy-MM-dd");
    }

    /** <code>date</code> written in <code>pattern</code>. */
    public static String format(java.util.Date date, String pattern) {
        return new java.text.SimpleDateFormat(pattern).format(date);
    }
}
