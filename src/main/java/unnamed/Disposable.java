package unnamed;

/** Something that holds resources to let go of when it is no longer used (none by default). */
public interface Disposable {

    /**
     * Empty by default, so implementers with nothing to release need not override it.
     */
    default void dispose() {
    }
}
