package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** A chooser filter that shows only folders. */
public class DirectoryFileFilter extends FileFilter {

    @Override
    public boolean accept(File f) {
        // Plain files are never listed and folders always are, so browsing still works.
        return f.isDirectory();
    }

    @Override
    public String getDescription() {
        return "Folders";
    }
}
