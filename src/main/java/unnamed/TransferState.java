package unnamed;

/**
 * Where a shared file is in its transfer: waiting for approval, or approved.
 */
public enum TransferState {
    PENDING, APPROVED;

    public String getName() {
        return name();
    }
}
