package app.bundle;

/**
 * Decides which parts of a bundle a processor bound to it loads.
 *
 * @param <T> the kind of part it decides on
 */
public interface Filter<T> {

    /** Whether the part <code>part</code> is loaded. */
    default boolean accepts(T part) {
        return true;
    }

    /** A filter that lets every part through. */
    static <T> Filter<T> create() {
        return new Filter<T>() {
        };
    }
}
