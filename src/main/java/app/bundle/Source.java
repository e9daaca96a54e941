package app.bundle;

/**
 * Where the parts of a bundle come from: it resolves an input, or a plain value, into the task that
 * loads the part.
 *
 * @param <T> the kind of value it resolves
 */
public interface Source<T> {

    /** The parts shipped with the program. */
    BuiltinSource shared = new BuiltinSource();

    /** The task that loads the part <code>input</code> names. */
    LoadTask resolve(Context context, Input<T> input, Object... options);

    /** The task that loads the part <code>value</code> names. */
    default LoadTask resolve(Context context, T value, Object... options) {
        // The cast to Input<T> calls the abstract overload rather than this one again.
        return resolve(context, (Input<T>) () -> value, options);
    }
}
