package unnamed;

/**
 * The keys of what a document keeps beside its content ({@link Document2#getProperty(Object)}), and of the
 * attributes an entry keeps of the document it was written to.
 */
public enum DocumentKeys {
    /** The file of the other document shown with this one. */
    OTHER_FILE,
    /** The path the document is stored at. */
    DOCUMENT_PATH,
    /** The hash of the document's content when it was stored. */
    DOCUMENT_HASH
}
