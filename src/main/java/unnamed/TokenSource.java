package unnamed;

/** Where the classes find the checks the program records: see {@link Checks2}. */
public final class TokenSource {

    private TokenSource() {
    }

    /** The checks recorded; null where none are. */
    public static Checks2[] fetch() {
        return Checks2.getHook();
    }
}
