package unnamed;

import java.io.File;

/** The file type of a file name: the name's extension, for asking a format whether it reads that name. */
public class NameFilter implements FileFilter2 {

    private final String name;

    public NameFilter(String name) {
        this.name = name;
    }

    /** The name's extension with its dot, "" for a name without one. */
    @Override
    public String getSuffix() {
        String ext = FileNameMapper.fromFile(new File(name)).getExtension();
        // The dot is added here, so a name without an extension gives "" rather than a lone ".".
        return ext.isEmpty() ? "" : "." + ext;
    }
}
