package unnamed;

/**
 * The context a binding is made in.
 */
public interface Context2 {
}
