package unnamed;

/**
 * Small checks and text helpers shared by the program's classes.
 */
public class Checks {

    /** Fills a {@link String#format(String, Object...)} pattern with its arguments. */
    public static String format(String pattern, Object[] args) {
        return String.format(pattern, args);
    }
}
