package unnamed;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The work of the data window: reads files of entries (a chosen file, or each file of a folder) into the
 * project's data and keeps what came of it: the names of the entries taken (results), the problems met
 * (details, by file) and the options it ran with. The project's data tree is told the results.
 */
public class Commands {

    /** Told what a run came to. */
    public interface ResultHandler {
        void update(List<String> results, Map<String, String> details, Properties2 options);
    }

    private final AppContext4 appContext;
    private final Project project;
    /**
     * Names taken over all runs of this object, in the order taken; addEntry refuses a name
     * already here.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * Keyed by folder path, file path or entry name, in the order met; a later problem under the
     * same key replaces the earlier one.
     */
    private final Map<String, String> details = new LinkedHashMap<>();
    private final Properties2 options = new Properties2();

    public Commands(AppContext4 appContext, Project project) {
        this.appContext = appContext;
        this.project = project;
    }

    /** What is told the results: the project's data tree. */
    public ResultHandler getResultHandler() {
        return project.getDataSource().getTree();
    }

    /**
     * Takes the entry <code>reader</code> read into <code>project</code>'s data, noting its name under its
     * category in <code>attributes</code>.
     *
     * @return whether it was taken: an entry of that name was not taken before
     */
    public boolean addEntry(FileReader2 reader, Project project, Map<Category2, List<String>> attributes) {
        // A name taken before, from this file, an earlier file or an earlier run, is refused and
        // not noted under its category.
        if (results.contains(reader.getName())) {
            return false;
        }
        results.add(reader.getName());
        // A category's list is made when its first name arrives, so categories with no names stay
        // absent from the map.
        attributes.computeIfAbsent(reader.getCategory(), c -> new ArrayList<>()).add(reader.getName());
        return true;
    }

    /** Adds an item for each name of <code>category</code> to <code>view</code>. */
    public void applyCategory(Category2 category, DocumentView view, List<String> names) {
        // Null for a category that had no entries in the file just read.
        if (names == null) {
            return;
        }
        for (String name : names) {
            Item2 item = new Item2(name, null, project);
            item.getAttributes().put("category", category.name());
            view.addItem(item, -1);
        }
    }

    /**
     * Reads every file of <code>folder</code> (and of its subfolders if <code>recursive</code>) into
     * <code>view</code>, telling <code>progress</code> the share done after each file.
     */
    public void processDirectory(File folder, DocumentView view, boolean recursive, Consumer<Float> progress) {
        // Noted before the walk, so they are kept even when the folder cannot be read.
        options.put("folder", folder.getPath());
        options.put("recursive", recursive);
        List<Path> files;
        // Depth 1 reaches only the folder's own files; MAX_VALUE reaches every level below it.
        try (Stream<Path> walk = Files.walk(folder.toPath(), recursive ? Integer.MAX_VALUE : 1)) {
            // Sorted by path, so files are read and added in the same order on every run.
            files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        } catch (java.io.IOException e) {
            // The folder is noted with the error, nothing is read and progress is never told.
            details.put(folder.getPath(), e.getMessage());
            return;
        }
        for (int i = 0; i < files.size(); i++) {
            // New for each file, so each file's entries reach the view right after that file is
            // read, grouped in Category2 order.
            Map<Category2, List<String>> attributes = new EnumMap<>(Category2.class);
            List<FileReader2> readers = FileReader2.readAll(files.get(i));
            // A file without entries is noted but still counts toward progress.
            if (readers.isEmpty()) {
                details.put(files.get(i).toString(), "no entries");
            }
            for (FileReader2 reader : readers) {
                if (!addEntry(reader, project, attributes)) {
                    details.put(reader.getName(), "taken before");
                }
            }
            for (Category2 category : Category2.values()) {
                applyCategory(category, view, attributes.get(category));
            }
            // With 4 files progress is told 0.25, 0.5, 0.75 and 1.0; with no files it is never
            // told.
            progress.accept((float) (i + 1) / files.size());
        }
    }

    public List<String> getResults() {
        return results;
    }

    public Map<String, String> getDetails() {
        return details;
    }

    public Properties2 getOptions() {
        return options;
    }
}
