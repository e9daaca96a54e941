package app.bundle;

/**
 * Decides which parts of a bundle a processor bound to it loads.
 *
 * @param <T> the kind of part it decides on
 */
public interface Filter<T> {

    /** Whether the part <code>part</code> is loaded. */
    default boolean accepts(T part) {
        // By default every part and every slot is accepted.
        return true;
    }

    /** Whether the part put in <code>slot</code> is loaded. */
    default boolean accept(Slot<? extends T> slot) {
        return true;
    }

    /** Whether the filter stays bound once it has been asked. */
    default boolean isPermanent() {
        // Not permanent unless a filter overrides this.
        return false;
    }

    /** Whether the filter is ready for the part <code>source</code> loads. */
    default boolean isReady(LoadEvent<? extends T> source) {
        return true;
    }

    /** A filter that lets every part through, made for <code>owner</code>. */
    static <T> Filter<T> of(Object owner) {
        // The owner is not kept: each call gives a new pass-all filter.
        return create();
    }

    /** A filter that lets every part through. */
    static <T> Filter<T> create() {
        return new Filter<T>() {
        };
    }
}
