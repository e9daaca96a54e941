/*
 * Holds the selected files: set replaces the whole list, and getFiles returns a fresh copy callers
 * may change freely.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The files selected among those open. */
public class Selection {

    private final List<File> files = new ArrayList<>();

    public List<File> getFiles() {
        return new ArrayList<>(files);
    }

    void set(List<File> selected) {
        files.clear();
        files.addAll(selected);
    }
}
