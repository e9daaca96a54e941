package unnamed;

/**
 * Listens to the progress of a task.
 */
public interface ProgressListener {

    /**
     * The event carries the sender's properties as they are, not a copy.
     */
    void onProgress(ProgressEvent event);
}
