package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The files open in the program: opened (and selected) together, saved as a list of their paths, and the
 * history of what was done with them.
 */
public class FileService {

    private final List<File> files = new ArrayList<>();
    private final Selection selection = new Selection();
    private final List<String> history = new ArrayList<>();

    /** Whether one file alone is open. */
    public boolean isSingleFile() {
        return files.size() == 1;
    }

    /** Opens <code>opened</code>; they become the selection. */
    public void openAll(List<File> opened) {
        // Files already open are not checked for, so opening a file twice lists it twice.
        files.addAll(opened);
        // Only the newly opened files are selected, not those open before.
        selection.set(opened);
        opened.forEach(file -> history.add("open " + file.getName()));
    }

    /** Writes the paths of the open files into <code>file</code>, one a line. */
    public void saveTo(File file) {
        try {
            // One path a line. On failure the error is logged and nothing is added to the history.
            Files.write(file.toPath(), files.stream().map(File::getPath).collect(Collectors.toList()));
            history.add("save " + file.getName());
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
        }
    }

    /** Closes all files. */
    public void clear() {
        files.clear();
        // The history is kept through a clear; only "new" is added to it.
        selection.set(new ArrayList<>());
        history.add("new");
    }

    public Selection getSelection() {
        return selection;
    }

    /** What was done with the files, in order. */
    public List<String> getHistory() {
        // A copy, so callers cannot change the history.
        return new ArrayList<>(history);
    }
}
