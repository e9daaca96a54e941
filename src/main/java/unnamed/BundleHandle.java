package unnamed;

/**
 * A bundle that parts are fetched for: the parts loaded are handed to it.
 */
public interface BundleHandle extends FileResource {
}
