package unnamed;

/**
 * An editor of the values of one class, registered with the editor panels.
 */
public interface PropertySource {
}
