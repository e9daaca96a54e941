package unnamed;

import java.io.File;

/** The formats of the files that a project is saved in or that are imported into it, known by their extension. */
public enum SaveFormat implements DocumentFormat, FormatHandler {
    /** A project archive. */
    MSZ("msz"),
    /** A project archive of views. */
    VSZ("vsz"),
    /** A mesh in the Wavefront form. */
    OBJ("obj"),
    /** A plant model. */
    RVM("rvm");

    private final String extension;

    SaveFormat(String extension) {
        this.extension = extension;
    }

    @Override
    public boolean accepts(FileFilter2 filter) {
        // The filter's suffix includes the dot, so one is added to the extension before comparing;
        // case is ignored.
        return filter != null && ("." + extension).equalsIgnoreCase(filter.getSuffix());
    }

    /** True if <code>file</code>'s name ends in this format's extension. */
    public boolean accepts(File file) {
        // Case is ignored, so "A.OBJ" matches OBJ.
        return file.getName().toLowerCase().endsWith("." + extension);
    }

    @Override
    public boolean matches(File file) {
        return accepts(file);
    }

    @Override
    public String getName() {
        // Gives the constant's name, such as OBJ, while toString gives obj.
        return name();
    }

    /** The extension without its dot. */
    @Override
    public String toString() {
        return extension;
    }
}
