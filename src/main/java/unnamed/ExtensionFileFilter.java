/*
 * Accepts folders, and files whose lower-cased name ends with a dot and one of the extensions, and
 * describes itself with the extensions as patterns.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** A chooser filter of files by their extensions (given without dot), folders always shown. */
public class ExtensionFileFilter extends FileFilter {

    private final String description;
    private final String[] extensions;

    public ExtensionFileFilter(String description, String... extensions) {
        this.description = description;
        // The array is cloned here and in getExtensions, so callers cannot change what is matched.
        this.extensions = extensions.clone();
    }

    public String[] getExtensions() {
        return extensions.clone();
    }

    @Override
    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        String name = f.getName().toLowerCase();
        for (String e : extensions) {
            if (name.endsWith("." + String.valueOf(e).toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getDescription() {
        // Example: "Tables" with "csv" and "txt" gives "Tables (*.csv, *.txt)"; a null description
        // leaves only the pattern list.
        return (description == null ? "" : description) + " (*." + String.join(", *.", extensions) + ")";
    }
}
