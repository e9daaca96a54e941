package unnamed;

/** A user's working session; none is open unless one is started. */
public class Session {

    /**
     * volatile, so a session started on one thread is seen by the others.
     */
    private static volatile Session current;

    /** The open session, null if none. */
    public static Session current() {
        return current;
    }

    /** How the session's document was saved, and what its items were kept by. */
    public String format;
    public String sourceKey;
    public String sourceValue;
    public boolean singleStream;
}
