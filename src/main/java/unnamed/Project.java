package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * A project the program works on: a folder, with its project file and the document index it was opened with.
 */
public class Project implements Camera3 {

    private final Path dir;
    private DocumentIndex index;
    private Model model;

    public Project(Path dir) {
        this.dir = dir;
    }

    private final Store store = new Store();
    private final Notifier notifier = new Notifier();
    private final ProjectEditor editor = new ProjectEditor();
    private DataSource dataSource;

    /** What edits the project's tree of views. */
    public ProjectEditor getEditor() {
        return editor;
    }

    /** The store of the project's entries. */
    public Store getStore() {
        return store;
    }

    /** Opens the project in <code>dir</code>, making the folder if it is missing; null if it cannot be made. */
    public static Project open(Path dir) {
        try {
            Files.createDirectories(dir);
            return new Project(dir);
        } catch (IOException e) {
            Log.logger.error("cannot open the project folder " + dir + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * Reads what the project file at <code>path</code> holds as a <code>type</code>.
     *
     * @param key the key that a project file of that type must hold
     * @return the object read, null if the file holds none
     */
    public static <T> T load(Path path, Class<T> type, String key) {
        if (type == HostDetails.class && HostDetails.HOST_KEY.equals(key)) {
            return type.cast(HostDetails.fromPath(path, false));
        }
        return null;
    }

    public Path getDir() {
        return dir;
    }

    public DocumentIndex getIndex() {
        return index;
    }

    public void setIndex(DocumentIndex index) {
        this.index = index;
    }

    /** The project's record, null if its folder has no project file. */
    public HostDetails getHost() {
        return HostDetails.fromPath(dir, false);
    }

    @Override
    public String toString() {
        return "Project[" + dir + "]";
    }

    /** The model of the project's scene; null while none is loaded. */
    public Model getModel() {
        return model;
    }

    /** The name of the project's folder, which its files are named after. */
    public String getFileName() {
        return dir.getFileName().toString();
    }

    /** The source of the project's data, made when first asked for. */
    public DataSource getDataSource() {
        if (dataSource == null) {
            dataSource = new DataSource(store, AppContext3.getCurrent());
        }
        return dataSource;
    }

    /** The folder the project's files are chosen from: its own. */
    public Path getDefaultDirectory() {
        return dir;
    }

    /** The folder of the project's temporary files, made when missing. */
    public Path getTempDirectory() {
        Path temp = dir.resolve("tmp");
        temp.toFile().mkdirs();
        return temp;
    }

    /** What tells the project's views of changes to its items. */
    public Notifier getNotifier() {
        return notifier;
    }

    /** The root entry of the project's store. */
    public EntryRef getRootEntry() {
        return store.getRoot();
    }

    /** A copy of the shapes in the project's store as they are now. */
    public java.util.List<SceneItem> snapshot(boolean deep) {
        return new java.util.ArrayList<>(store.getItems());
    }

    /** The point p taken into the project's frame (<code>toLocal</code>) or out of it; p itself where it has none. */
    public geometry.Point32 projectPoint(geometry.Point32 p, boolean toLocal) {
        geometry.Point32 q = new geometry.Point32(p);
        if (hasFrame()) {
            getFrame(toLocal).getToWorld().transform(q);
        }
        return q;
    }

    /** The direction v taken into the project's frame (<code>toLocal</code>) or out of it, as {@link #projectPoint}. */
    public geometry.Vector3 projectVector(geometry.Vector3 v, boolean toLocal) {
        geometry.Vector3 q = new geometry.Vector3(v);
        if (hasFrame()) {
            getFrame(toLocal).getToWorld().transform(q);
        }
        return q;
    }

}
