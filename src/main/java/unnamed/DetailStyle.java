package unnamed;

import java.text.MessageFormat;

/** How the title line of an exported detail file is written. */
public final class DetailStyle {

    public static final DetailStyle INSTANCE = new DetailStyle();

    private DetailStyle() {
    }

    /** What starts the title line. */
    public String linePrefix() {
        return "// ";
    }

    /** <code>pattern</code> (a {@link MessageFormat} pattern) filled with <code>args</code>. */
    public String format(String pattern, Object... args) {
        // MessageFormat treats single quotes as escapes, so a literal apostrophe in the pattern
        // must be doubled.
        return MessageFormat.format(pattern, args);
    }
}
