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

    // ---- as a comparison of a script: its two sides and its type

    public Value left;
    public Value right;
    public ConditionType type;
    private final boolean not;

    /** A comparison of a script, negated if <code>not</code>; its sides are set as they are read. */
    public Condition(ConditionType type, boolean not) {
        // The filter fields stay null; such a condition is worked through its two sides and type.
        this(null, null, null, null, type, not);
    }

    private Condition(String column, MatchType matchType, String text, Options options, ConditionType type, boolean not) {
        this.column = column;
        this.matchType = matchType;
        this.text = text;
        this.options = options;
        this.type = type;
        this.not = not;
    }

    /** <code>clause</code> with its sides evaluated on <code>element</code>; null while a side is missing. */
    public static Condition resolve(Condition clause, Element3 element) {
        // Null tells the caller to skip a comparison whose sides are not both read.
        if (!clause.isComplete()) {
            return null;
        }
        // A new condition with the same type and negation; clause itself is left unchanged.
        Condition resolved = new Condition(clause.type, clause.not);
        resolved.left = TokenParser.evaluate(clause.left, element, Defaults2.LOGGER);
        resolved.right = TokenParser.evaluate(clause.right, element, Defaults2.LOGGER);
        return resolved;
    }

    public void swap() {
        Value side = left;
        left = right;
        right = side;
    }

    public boolean isComplete() {
        return left != null && right != null;
    }

    public String describeLeft() {
        return String.valueOf(left);
    }

    public String describeRight() {
        return String.valueOf(right);
    }

    /** Logs whether the comparison held, at the script's <code>line</code>. */
    public void logResult(boolean matches, int line) {
        // Negation shows here only; toString leaves it out. Example: "12: a not == b -> true".
        Log.logger.debug(line + ": " + describeLeft() + (not ? " not " : " ") + type.getSymbol() + " " + describeRight()
                + " -> " + matches);
    }

    @Override
    public String toString() {
        return describeLeft() + " " + type.getSymbol() + " " + describeRight();
    }

    public Condition(String column, MatchType matchType, String text, Options options) {
        this(column, matchType, text, options, null, false);
    }

    /** The match type that a filter's <code>regex</code> setting asks for. */
    public static MatchType regex(String value) {
        // Anything but "true" in any case, null included, gives CONTAINS.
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
        // A column with no value never matches.
        if (value == null) {
            return false;
        }
        // Lower-cased with the root locale, so results do not depend on the user's language
        // settings.
        String lower = value.toLowerCase(Locale.ROOT);
        String wanted = text.toLowerCase(Locale.ROOT);
        switch (matchType) {
            case EQUALS:
                return lower.equals(wanted);
            case STARTS_WITH:
                return lower.startsWith(wanted);
            case REGEX:
                // The text is used unchanged as a pattern, found anywhere in the value; it is
                // compiled on every call, and an invalid pattern throws PatternSyntaxException.
                return Pattern.compile(text, Pattern.CASE_INSENSITIVE).matcher(value).find();
            // CONTAINS and any other match type.
            default:
                return lower.contains(wanted);
        }
    }
}
