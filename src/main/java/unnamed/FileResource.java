package unnamed;

/**
 * A file of a bundle, known by its key.
 */
public interface FileResource {

    /** The file's key; "" where it has none. */
    String getKey();
}
