package unnamed;

/**
 * A tool window that takes the keys the program routes to it and tells whether it may be closed now.
 */
public interface DismissableDialog extends KeyHandler {

    boolean isDismissable();
}
