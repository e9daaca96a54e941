package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * The names of the files an index is built from, numbered in the order they were added; saved in the index's
 * folder as sources.txt, one name a line.
 */
public class FileStore2 {

    public static final String FILE_NAME = "sources.txt";

    private final List<String> names = new ArrayList<>();
    private final BuildConfig settings;

    public FileStore2(BuildConfig settings, boolean load) {
        this.settings = settings;
    }

    public synchronized void add(String name) {
        // A name already present is not added, so its number stays the same. The check is linear
        // in the count.
        if (!names.contains(name)) {
            names.add(name);
        }
    }

    public synchronized int indexOf(String name) {
        // -1 for a name never added.
        return names.indexOf(name);
    }

    public synchronized int size() {
        return names.size();
    }

    public synchronized void save(Path dir) throws IOException {
        // Does nothing where the folder exists already.
        Files.createDirectories(dir);
        // The file name carries the settings' prefix: prefix "a_" gives "a_sources.txt".
        Files.write(dir.resolve(settings.prefix + FILE_NAME), names, StandardCharsets.UTF_8);
    }
}
