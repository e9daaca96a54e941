package unnamed;

/** A format of project documents; the local ones are known by their file extension. */
public interface DocumentFormat {

    /** The plain project document. */
    DocumentFormat STANDARD = new Extension("xml");

    /** No format: a file of it cannot be loaded. */
    DocumentFormat NONE = new Extension("");

    /** True if the documents of this format are kept on this machine. */
    default boolean isLocal() {
        return true;
    }

    /** Where the documents of this format are kept. */
    default StorageType getStorageType() {
        return StorageType.LOCAL;
    }

    /** True if <code>filter</code> filters the files of this format. */
    boolean accepts(FileFilter2 filter);

    /** Loads the file of <code>project</code> into a new entry of its project. */
    default EntryRef load(Project2 project) throws Exception {
        EntryRef entry = new EntryRef(project.getLoader());
        entry.setPath(project.getFile().getPath(), false);
        entry.load(true);
        return entry;
    }

    /** The formats whose extension <code>path</code>'s file name ends in (a new list, empty if none). */
    static java.util.List<DocumentFormat> detect(java.nio.file.Path path) {
        // A new list each call, so the caller may change it.
        java.util.List<DocumentFormat> found = new java.util.ArrayList<>();
        // Lower-cased, so "Plan.XML" matches STANDARD; extensions are compared as written, so they
        // must be lower case.
        String name = path.getFileName().toString().toLowerCase();
        for (DocumentFormat format : new DocumentFormat[] {STANDARD, SaveFormat.MSZ, SaveFormat.VSZ}) {
            // The suffix comes from the format's toString, which is its extension.
            if (name.endsWith("." + format)) {
                found.add(format);
            }
        }
        return found;
    }

    /** A local format known by its file extension. */
    class Extension implements DocumentFormat {

        private final String extension;

        /** @param extension the extension without its dot */
        public Extension(String extension) {
            this.extension = extension;
        }

        @Override
        public boolean accepts(FileFilter2 filter) {
            // A null filter never matches. Case is ignored. NONE matches only a filter whose
            // suffix is a bare dot.
            return filter != null && ("." + extension).equalsIgnoreCase(filter.getSuffix());
        }

        @Override
        public String toString() {
            // detect builds its suffixes from this, so changing it changes which files match.
            return extension;
        }
    }
}
