package unnamed;

/**
 * A value that stands for another one, which it wraps.
 */
public interface Wrapper {

    /**
     * Gives the wrapped value itself, not this wrapper.
     */
    Object getWrapped();
}
