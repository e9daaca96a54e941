package unnamed;

/** A window that shows the progress of a long step. */
public interface ProgressView {

    /**
     * Progress here is a fraction (0.5 for half done), not a percentage.
     */
    void setStatus(String status);

    /** @param progress from 0 to 1 */
    void setProgress(double progress);

    void hideWindow();
}
