package unnamed;

/**
 * Records what the user chose to do with a shared file.
 */
public class SubscriptionService {

    /** Marks the entry as ignored, or as to be taken in. */
    public void setAction(FileEntry entry, ActionType2 action) {
        // Any action but IGNORE, null included, marks the entry pending; the two flags are always
        // opposite.
        boolean ignore = action == ActionType2.IGNORE;
        entry.setIgnored(ignore);
        entry.setUpdatePending(!ignore);
    }
}
