package unnamed;

/** A format of project documents, known by its file extension. */
public class DocumentFormat {

    /** The plain project document. */
    public static final DocumentFormat STANDARD = new DocumentFormat("xml");

    /** No format: a file of it cannot be loaded. */
    public static final DocumentFormat NONE = new DocumentFormat("");

    private final String extension;

    /** @param extension the extension without its dot */
    public DocumentFormat(String extension) {
        this.extension = extension;
    }

    /** True if <code>filter</code> filters the files of this format. */
    public boolean accepts(FileFilter2 filter) {
        return filter != null && ("." + extension).equalsIgnoreCase(filter.getSuffix());
    }

    /** The formats whose extension <code>path</code>'s file name ends in (a new list, empty if none). */
    public static java.util.List<DocumentFormat> detect(java.nio.file.Path path) {
        java.util.List<DocumentFormat> found = new java.util.ArrayList<>();
        String name = path.getFileName().toString().toLowerCase();
        for (DocumentFormat format : new DocumentFormat[] {STANDARD, SaveFormat.MSZ, SaveFormat.VSZ}) {
            if (name.endsWith("." + format.extension)) {
                found.add(format);
            }
        }
        return found;
    }

    /** Loads the file of <code>project</code> into a new entry of its project. */
    public EntryRef load(Project2 project) throws Exception {
        EntryRef entry = new EntryRef(project.getLoader());
        entry.setPath(project.getFile().getPath(), false);
        entry.load(true);
        return entry;
    }

    @Override
    public String toString() {
        return extension;
    }
}
