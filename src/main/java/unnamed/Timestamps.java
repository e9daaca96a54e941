package unnamed;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/** Stamps of the time now: the version stamp of an export and the time written in logs. */
public final class Timestamps {

    /** The character set of the program's text files. */
    public static final java.nio.charset.Charset CHARSET = java.nio.charset.StandardCharsets.UTF_8;

    private Timestamps() {
    }

    /** A new version stamp: the time now as yyyyMMdd-HHmmss. */
    public static String newStamp() {
        // Local time. The fields have fixed widths, so stamps sorted as text sort by time within
        // one time zone.
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss"));
    }

    /** The time now as yyyy-MM-dd HH:mm:ss. */
    public static String currentTime() {
        // The same local clock; a new formatter is built on each call.
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
