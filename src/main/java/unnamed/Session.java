package unnamed;

/** A user's working session; none is open unless one is started. */
public class Session {

    private static volatile Session current;

    /** The open session, null if none. */
    public static Session current() {
        return current;
    }
}
