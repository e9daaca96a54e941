package unnamed;

/**
 * Helpers for the texts the program shows.
 */
public final class TextUtils {

    private TextUtils() {
    }

    /** <code>text</code> cut to its first <code>length</code> characters. */
    public static String truncate(String text, int length) {
        // A null text throws, and so does a negative length, from substring.
        return text.length() > length ? text.substring(0, length) : text;
    }
}
