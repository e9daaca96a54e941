package app.bundle;

/**
 * What a {@link Source} is asked to resolve: a value of type <code>T</code>.
 *
 * @param <T> the kind of value
 */
public interface Input<T> {

    /**
     * Source.resolve(context, value) wraps a plain value as an input.
     */
    T getValue();
}
