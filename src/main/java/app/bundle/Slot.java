package app.bundle;

/**
 * A place a loaded part of type <code>T</code> is put into; {@link Filter}s decide whether it is filled.
 *
 * @param <T> the kind of part it holds
 */
public class Slot<T> {

    /** The mode slots are filled in; -1: the plain one, set by the resolvers. */
    public static int mode;

    /** The tokens that mark a slot in the current mode: no mode has any (null). */
    public static String[] tokens() {
        // Null, not an empty array: callers must check.
        return null;
    }
}
