package unnamed;

/**
 * What handles the events of a key while a tool is open, or of a shared document's view.
 */
public interface Handler {

    /** The part of the workspace the handled events go to. */
    Bone getBone();
}
