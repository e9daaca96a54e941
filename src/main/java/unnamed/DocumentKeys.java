package unnamed;

/** The attributes an entry keeps of the document it was written to. */
public enum DocumentKeys {
    DOCUMENT_PATH, DOCUMENT_HASH
}
