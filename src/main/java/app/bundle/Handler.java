package app.bundle;

/**
 * What a loaded part is handed to: the resource of type <code>T</code> that asked for it.
 *
 * @param <T> the kind of resource
 */
public interface Handler<T> {
}
