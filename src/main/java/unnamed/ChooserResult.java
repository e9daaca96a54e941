/*
 * Holds the answer a file chooser returns. The file list is copied on the way in and out, so
 * callers cannot change a result after it is built. A result counts as approved only if the user
 * approved and at least one file came back.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

/** What the user chose in a file chooser: whether approved, the files, and the filter used. */
public class ChooserResult {

    private final boolean approved;
    private final List<File> files;
    private final ExtensionFilter filter;

    public ChooserResult(boolean approved, List<File> files, ExtensionFilter filter) {
        this.approved = approved;
        // A null list becomes empty, so getFile and isApproved need no null checks.
        this.files = files == null ? new ArrayList<>() : new ArrayList<>(files);
        this.filter = filter;
    }

    public boolean isApproved() {
        return approved && !files.isEmpty();
    }

    public List<File> getFiles() {
        return new ArrayList<>(files);
    }

    public File getFile() {
        return files.isEmpty() ? null : files.get(0);
    }

    public ExtensionFilter getFilter() {
        return filter;
    }
}
