package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/** The date format of build dates and licence dates: yyyy-MM-dd. */
public final class DateFormats {

    private DateFormats() {
    }

    public static DateFormat getDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd");
    }
}
