package unnamed;

import java.io.File;
import java.util.List;
import java.util.Objects;

/**
 * The file type of one extension: it filters files by that extension and adds it to names that lack it.
 */
public class FileNameMapper implements FileFilter2 {

    /** The extensions offered where a chooser has no filter of its own. */
    public static final String[] DEFAULT_EXTENSIONS = { "xml", "txt" };

    private final String extension;

    /** @param extension the extension without its dot */
    public FileNameMapper(String extension) {
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }

    /** The file name at the end of the path or URL this was made of (made so, it holds a name, not an extension). */
    public String fileName() {
        // Takes what follows the last '/', or the whole string where there is none: "docs/a.xml"
        // gives "a.xml".
        return extension.substring(extension.lastIndexOf('/') + 1);
    }

    /** The extension with its dot. */
    @Override
    public String getSuffix() {
        return "." + extension;
    }

    /** The type of <code>file</code>'s extension ("" for a name without one). */
    public static FileNameMapper fromFile(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Lower-cased, so "Data.XML" gives "xml". "README" and "a." both give "", and ".bashrc"
        // gives "bashrc".
        return new FileNameMapper(dot < 0 ? "" : name.substring(dot + 1).toLowerCase());
    }

    /** The extensions of <code>types</code>. */
    public static String[] toExtensions(List<FileNameMapper> types) {
        // String.valueOf turns a null extension into "null".
        return types.stream().map(t -> String.valueOf(t.extension)).toArray(String[]::new);
    }

    /**
     * <code>file</code> with this extension added where it lacks it.
     *
     * @param mustExist return null if the file does not exist
     */
    public File map(File file, boolean mustExist) {
        // The test ignores case, so "a.XML" stays as it is rather than becoming "a.XML.xml".
        // "report" becomes "report.xml".
        File mapped = file.getName().toLowerCase().endsWith(getSuffix().toLowerCase()) ? file
                : new File(file.getPath() + getSuffix());
        // Existence is checked on the mapped file, not on the one passed in.
        return mustExist && !mapped.exists() ? null : mapped;
    }

    /** <code>name</code> with this extension added where it lacks it (or replacing its extension if <code>replace</code>). */
    public String mapName(String name, boolean replace) {
        // With replace, the part from the last dot is dropped: "a.txt" becomes "a" and then
        // "a.xml". Without it, the result is "a.txt.xml".
        String base = replace ? org.apache.commons.io.FilenameUtils.removeExtension(name) : name;
        // getName keeps only the last name part, so "dir/a" gives "a.xml".
        return map(new File(base), false).getName();
    }

    /** <code>path</code> with this extension added where it lacks it (or replacing its extension if <code>replace</code>). */
    public java.nio.file.Path mapPath(java.nio.file.Path path, boolean replace) {
        // resolveSibling keeps the parent folder and changes only the file name.
        return path.resolveSibling(mapName(path.getFileName().toString(), replace));
    }

    /** Same as {@link #mapName(String, boolean)}. */
    public String toFileName(String name, boolean replace) {
        return mapName(name, replace);
    }

    /** Same as {@link #mapName(String, boolean)}. */
    public String resolve(String name, boolean replace) {
        return mapName(name, replace);
    }

    /**
     * Shared by all instances and keyed by the extension string, so every type with the same
     * extension counts as initialized. The set is concurrent, so threads may add to it.
     */
    private static final java.util.Set<String> initialized = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** Makes this type one the program writes: {@link Checks#isKnownExtension} then knows its extension. */
    public void initialize() {
        // The key goes through String.valueOf, so a null extension is kept as "null".
        initialized.add(String.valueOf(extension));
    }

    /** True if {@link #initialize()} was called for this type's extension. */
    static boolean isInitialized(FileNameMapper type) {
        return initialized.contains(String.valueOf(type.extension));
    }

    @Override
    public boolean equals(Object o) {
        // Two types are equal when their extensions match, with case counting. hashCode uses the
        // same field.
        return o instanceof FileNameMapper && Objects.equals(((FileNameMapper) o).extension, extension);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(extension);
    }

    @Override
    public String toString() {
        // Shows the extension with its dot, for example ".xml".
        return getSuffix();
    }

    /** <code>name</code> with this extension where <code>withExtension</code>, else as it is. */
    public String fileNameOf(String name, boolean withExtension) {
        return withExtension ? mapName(name, false) : name;
    }

    /** The chooser filter of this type, described by <code>description</code>. */
    public javafx.stage.FileChooser.ExtensionFilter map(Messages description) {
        // The chooser pattern is "*.xml" for "xml". A null text shows as "null".
        return new javafx.stage.FileChooser.ExtensionFilter(String.valueOf(description.getText()), "*." + extension);
    }
}
