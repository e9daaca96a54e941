package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * A project the program works on: a folder, with its project file and the document index it was opened with.
 */
public class Project extends Account implements Camera3 {

    private final Path dir;
    private DocumentIndex index;
    private Model model;

    public Project(Path dir) {
        this.dir = dir;
    }

    /**
     * Made with the project, so each project has exactly one editor.
     */
    private final ProjectEditor editor = new ProjectEditor();
    private DataSource dataSource;

    /** What edits the project's tree of views. */
    public ProjectEditor getEditor() {
        return editor;
    }

    /** Opens the project in <code>dir</code>, making the folder if it is missing; null if it cannot be made. */
    public static Project open(Path dir) {
        // createDirectories also succeeds when the folder already exists, so an existing project
        // opens the same way. On failure the error is logged and null returned, so callers must
        // check.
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
        // Only a HostDetails read with HOST_KEY is loaded; any other type or key gives null
        // without the file being touched.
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
        // Worked out from dir on each call; nothing is kept between calls.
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
        // A root path has no file name, so this throws for one.
        return dir.getFileName().toString();
    }

    /** The source of the project's data, made when first asked for. */
    public DataSource getDataSource() {
        // Made on the first call and then reused on every later call.
        if (dataSource == null) {
            dataSource = new DataSource(getStore(), AppContext3.getCurrent());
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
        // mkdirs does nothing when the folder is already there, so repeated calls give the same
        // path.
        temp.toFile().mkdirs();
        return temp;
    }

    /** The root entry of the project's store. */
    public EntryRef getRootEntry() {
        return getStore().getRoot();
    }

    /** A copy of the shapes in the project's store as they are now. */
    public java.util.List<SceneItem> snapshot(boolean deep) {
        // A copy, so later changes to the store do not show in the list returned.
        return new java.util.ArrayList<>(getStore().getItems());
    }

    /** The point p taken into the project's frame (<code>toLocal</code>) or out of it; p itself where it has none. */
    public geometry.Point32 projectPoint(geometry.Point32 p, boolean toLocal) {
        // Works on a copy, so p is left as it was. The frame is chosen by toLocal, and its
        // getToWorld is applied in both directions.
        geometry.Point32 q = new geometry.Point32(p);
        if (hasFrame()) {
            getFrame(toLocal).getToWorld().transform(q);
        }
        return q;
    }

    /** The point x, y, z taken into the project's frame (<code>toLocal</code>) or out of it, as {@link #projectPoint}. */
    public geometry.Point32 pointAt(float x, float y, float z, boolean toLocal) {
        return projectPoint(new geometry.Point32(x, y, z), toLocal);
    }

    /** Same as {@link #projectPoint}. */
    public geometry.Point32 locate(geometry.Point32 p, boolean toLocal) {
        return projectPoint(p, toLocal);
    }

    /** The matrix of the project's frame (into it, <code>toLocal</code>, or out of it); the identity where it has none. */
    public geometry.Matrix4 frameMatrix(boolean toLocal) {
        geometry.Matrix4 m = new geometry.Matrix4();
        // Starts as the identity, so with no frame the matrix leaves points where they are.
        m.setIdentity();
        if (hasFrame()) {
            m.set(getFrame(toLocal).getToWorld());
        }
        return m;
    }

    /** The direction v taken into the project's frame (<code>toLocal</code>) or out of it, as {@link #projectPoint}. */
    public geometry.Vector3 projectVector(geometry.Vector3 v, boolean toLocal) {
        geometry.Vector3 q = new geometry.Vector3(v);
        if (hasFrame()) {
            getFrame(toLocal).getToWorld().transform(q);
        }
        return q;
    }

    /** Writes loaded items to a file instead of keeping them in the project: one line an item. */
    public static class Writer {

        public void write(Item2 item, DocumentView view, Options options, boolean replace, int index,
                java.io.File outputFile) {
            // Each call writes one line such as "3\tTYPE\tlabel\tposition". Index 0 with replace
            // uses the default options, which create or truncate the file. Every other call
            // appends, creating the file if missing. A failed write is logged, not thrown, so the
            // next item is still tried.
            try {
                Files.writeString(outputFile.toPath(), index + "\t" + Item2.typeName(item.getType()) + "\t"
                        + item.getLabel() + "\t" + item.getPosition() + System.lineSeparator(),
                        java.nio.charset.StandardCharsets.UTF_8, replace && index == 0
                                ? new java.nio.file.OpenOption[0]
                                : new java.nio.file.OpenOption[] {java.nio.file.StandardOpenOption.CREATE,
                                        java.nio.file.StandardOpenOption.APPEND});
            } catch (IOException e) {
                Log.logger.error(Log.stackTrace(e));
            }
        }
    }

    /**
     * Null means loaded items stay in the project instead of going to a file.
     */
    private Writer writer;

    /** What items loaded into the project are written to; null where they are kept in it. */
    public Writer getWriter() {
        return writer;
    }

    public void setWriter(Writer writer) {
        this.writer = writer;
    }

    /** The group that the project's work goes to: the running program's current project settings, or none. */
    public FileFormat getCurrentFormat() {
        // Null when no application is running.
        return App2.getInstance() == null ? null : App2.getInstance().getCurrentFormat();
    }

    /** The model point (x, y, z) as the project's views show it, taken out of the project's frame. */
    public Geometry2.Vector3 toViewPoint(double x, double y, double z, ProjectSettings settings) {
        // Always taken out of the frame (toLocal false).
        return new Geometry2.Vector3(projectPoint(new geometry.Point32(x, y, z), false));
    }

    /** The folder the project is kept in, as text. */
    @Override
    public String getProjectPath() {
        return dir.toString();
    }
}
