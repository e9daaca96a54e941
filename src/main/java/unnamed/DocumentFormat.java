package unnamed;

/** A format of project documents, known by its file extension. */
public class DocumentFormat {

    /** The plain project document. */
    public static final DocumentFormat STANDARD = new DocumentFormat("xml");

    private final String extension;

    /** @param extension the extension without its dot */
    public DocumentFormat(String extension) {
        this.extension = extension;
    }

    /** True if <code>filter</code> filters the files of this format. */
    public boolean accepts(FileFilter2 filter) {
        return filter != null && ("." + extension).equalsIgnoreCase(filter.getSuffix());
    }

    @Override
    public String toString() {
        return extension;
    }
}
