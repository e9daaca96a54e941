package unnamed;

/**
 * Called with an entry ref once an operation on it is done. Its constants are the statuses an operation on a
 * shared document ends with.
 */
public interface Callback {

    /**
     * Each constant is the DocumentStatus value of the same name, so implementers can name
     * statuses without the enum's name.
     */
    DocumentStatus FILEOK = DocumentStatus.FILEOK;
    DocumentStatus CANCELED = DocumentStatus.CANCELED;
    DocumentStatus REMOVED = DocumentStatus.REMOVED;
    DocumentStatus INPENDING = DocumentStatus.INPENDING;
    DocumentStatus OUTPENDING = DocumentStatus.OUTPENDING;
    DocumentStatus INREFUSED = DocumentStatus.INREFUSED;
    DocumentStatus OUTREFUSED = DocumentStatus.OUTREFUSED;
    DocumentStatus INVALIDATED = DocumentStatus.INVALIDATED;
    DocumentStatus OUTVALIDATED = DocumentStatus.OUTVALIDATED;

    void done(EntryRef ref);
}
