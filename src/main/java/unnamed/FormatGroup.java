package unnamed;

import java.util.ArrayList;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

/** The file formats that the import knows, as one group: it finds a file's format and makes the chooser's filters. */
public enum FormatGroup {
    GROUP;

    /** The known format of the files of <code>type</code>'s extension; null for a format that is not known. */
    public FileMatcher resolve(FileNameMapper type) {
        // Formats are tried in SaveFormat's order; the first that accepts the type wins.
        for (SaveFormat format : SaveFormat.values()) {
            if (format.accepts(type)) {
                return format;
            }
        }
        return null;
    }

    /**
     * The chooser's filters: one for each known format, after one for all of them unless
     * <code>formatsOnly</code>, and before one for any file where <code>anyFile</code>.
     */
    public List<ExtensionFilter> filters(boolean formatsOnly, boolean anyFile) {
        List<ExtensionFilter> filters = new ArrayList<>();
        List<String> all = new ArrayList<>();
        for (SaveFormat format : SaveFormat.values()) {
            // The pattern uses the format's toString, e.g. a format that prints as x gives "*.x".
            filters.add(new ExtensionFilter(format.getName(), "*." + format));
            all.add("*." + format);
        }
        if (!formatsOnly) {
            // Index 0 puts the all-formats filter before the others; its label is this constant's
            // name.
            filters.add(0, new ExtensionFilter(name(), all));
        }
        if (anyFile) {
            // Added last, after every format's own filter.
            filters.add(new ExtensionFilter("*", "*.*"));
        }
        return filters;
    }
}
