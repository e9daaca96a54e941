package unnamed;

/** The keys of the properties a document keeps beside its content ({@link Document2#getProperty(Object)}). */
public final class DocumentKeys {

    /** The file of the other document shown with this one. */
    public static final String OTHER_FILE = "otherFile";

    /** The path the document is stored at. */
    public static final String DOCUMENT_PATH = "documentPath";

    /** The hash of the document's content when it was stored. */
    public static final String DOCUMENT_HASH = "documentHash";

    private DocumentKeys() {
    }
}
