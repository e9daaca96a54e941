package unnamed;

/**
 * The flags that reports read while they describe themselves; none are set unless the
 * program's checks have recorded some.
 */
public class ReportFlags {

    public static String[] current() {
        // Returns whatever Checks2 gives, unchanged.
        return Checks2.current();
    }
}
