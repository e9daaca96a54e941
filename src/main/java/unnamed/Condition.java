package unnamed;

import java.util.Locale;
import java.util.function.Function;
import java.util.regex.Pattern;

/**
 * One condition of a filter: the value of a named column compared with the searched text.
 */
public class Condition {

    private final String column;
    private final MatchType matchType;
    private final String text;
    private final Options options;

    public Condition(String column, MatchType matchType, String text, Options options) {
        this.column = column;
        this.matchType = matchType;
        this.text = text;
        this.options = options;
    }

    /** The match type that a filter's <code>regex</code> setting asks for. */
    public static MatchType regex(String value) {
        return Boolean.parseBoolean(value) ? MatchType.REGEX : MatchType.CONTAINS;
    }

    /** The pattern that a filter's <code>pattern</code> setting gives. */
    public static Pattern pattern(String value) {
        return Pattern.compile(value, Pattern.CASE_INSENSITIVE);
    }

    public String getColumn() {
        return column;
    }

    public Options getOptions() {
        return options;
    }

    /** Whether the value that <code>values</code> gives for this condition's column matches the text. */
    public boolean matches(Function<String, String> values) {
        String value = values.apply(column);
        if (value == null) {
            return false;
        }
        String lower = value.toLowerCase(Locale.ROOT);
        String wanted = text.toLowerCase(Locale.ROOT);
        switch (matchType) {
            case EQUALS:
                return lower.equals(wanted);
            case STARTS_WITH:
                return lower.startsWith(wanted);
            case REGEX:
                return Pattern.compile(text, Pattern.CASE_INSENSITIVE).matcher(value).find();
            default:
                return lower.contains(wanted);
        }
    }
}
