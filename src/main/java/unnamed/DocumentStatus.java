package unnamed;

/**
 * The status of a shared document in its exchange between users: whether its file is up to date, and where
 * it stands in a validation asked by (OUT) or of (IN) this user.
 */
public enum DocumentStatus {
    /**
     * DocumentFactory.create sets FILEOK once its copy is written, and ERROR when writing fails.
     */
    NONE, OK, NEEDUPDATE, FILEOK, INPENDING, OUTPENDING, INREFUSED, OUTREFUSED, INVALIDATED, OUTVALIDATED,
    // how an edit of a shared document ended when it wrote no file
    CANCELED, REMOVED, ERROR
}
