package unnamed;

import java.nio.file.Path;

/**
 * A project as its owner sees it: name, description, version, author, workspace folder, and the user and
 * server it belongs to.
 */
public class Account extends Account2 implements Camera3 {

    protected String name = "";
    protected String description = "";
    protected String version = "";
    protected String author = "";
    protected Path workspace;
    /**
     * Fixed when the account is made, from the user.name system property; there is no setter.
     */
    protected String user = System.getProperty("user.name");
    /**
     * There is no setter, so every account reports this server.
     */
    protected String server = "localhost";
    protected boolean active = true;
    /**
     * One store and one notifier per account, made with it; their getters always return the same
     * instance.
     */
    private final Store store = new Store();
    private final Notifier notifier = new Notifier();

    public Account() {
    }

    /** A copy of <code>p</code> taken by the account's transform (unchanged where it has none); null for null. */
    public static geometry.Point32 transform(geometry.Point32 p, Account account) {
        if (p == null) {
            return null;
        }
        // The copy is what gets transformed, so the caller's point is left unchanged.
        geometry.Point32 q = new geometry.Point32(p);
        // Passing false keeps a read from creating a transform on the account.
        if (account.getTransform(false) != null) {
            account.getTransform(false).transform(q);
        }
        return q;
    }

    /** A copy of the direction <code>v</code> taken by the account's transform, as {@link #transform(geometry.Point32, Account)}. */
    public static geometry.Vector3 transform(geometry.Vector3 v, Account account) {
        if (v == null) {
            return null;
        }
        geometry.Vector3 q = new geometry.Vector3(v);
        if (account.getTransform(false) != null) {
            account.getTransform(false).transform(q);
        }
        return q;
    }

    /** <code>p</code> taken into the project's frame; null for null. */
    public static geometry.Point32 transform(geometry.Point32 p, Project project) {
        return p == null ? null : project.projectPoint(p, true);
    }

    /** The direction <code>v</code> taken into the project's frame; null for null. */
    public static geometry.Vector3 transform(geometry.Vector3 v, Project project) {
        return v == null ? null : project.projectVector(v, true);
    }

    /** A new node of <code>scene</code>, a folder of the main window's scene <code>project</code>. */
    public Account(Folder scene, Project3 project) {
        // Only the folder is kept; it becomes the node's parent.
        setParent(scene);
    }

    /** The shown point (or direction) of model <code>x, y, z</code>. */
    public geometry.Point32 toDisplay(double x, double y, double z, boolean point) {
        return References.getInstance().getConverter().toDisplay(x, y, z, point);
    }

    /** The model point (or direction) at shown <code>x, y, z</code>. */
    public geometry.Point32 toModel(double x, double y, double z, boolean point) {
        return References.getInstance().getConverter().fromDisplay(x, y, z, point);
    }

    /** The direction (or point) <code>v</code> taken by the account's transform, as {@link #transform(geometry.Vector3, Account)}. */
    public geometry.Vector3 toAbsolute(geometry.Vector3 v, boolean direction) {
        return transform(v, this);
    }

    /** The placement of <code>account</code>, made when it has none and <code>create</code> is set. */
    public static geometry.Matrix4 matrixOf(Account account, boolean create) {
        return account.getTransform(create);
    }

    /** The placement of <code>project</code>'s frame in the world (its own, <code>local</code>, or back); none is the identity. */
    public static geometry.Matrix4 matrixOf(Project project, boolean local) {
        return project.frameMatrix(local);
    }

    /** Places its object again after its folder moved. */
    public void updatePosition() {
        // Delegates to commit, which does nothing until a source item and a local transform are
        // both set.
        commit();
    }

    public Account(String name, Path workspace) {
        this.name = name;
        this.workspace = workspace;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Null is stored as "", so this getter never returns null once the setter has run.
        this.name = name == null ? "" : name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description == null ? "" : description;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version == null ? "" : version;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author == null ? "" : author;
    }

    public Path getWorkspace() {
        return workspace;
    }

    public void setWorkspace(Path workspace) {
        this.workspace = workspace;
    }

    public String getUser() {
        return user;
    }

    public String getServer() {
        return server;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** The key of the project in file names: its normalized name, upper case if <code>upper</code>. */
    public String getKey(boolean upper) {
        // With upper set, the normalized key is upper-cased with the default locale.
        String key = AppContext.normalizeName(name);
        return upper ? key.toUpperCase() : key;
    }

    /** The project's name, as its owner named it. */
    public String getAccountName() {
        return getName();
    }

    /** The project's details: its description, version and author, and with <code>withOwner</code> its user and server. */
    public String getDetails(boolean withOwner) {
        // For description "A", version "1.0" and author "B" this gives "A, 1.0, B"; with withOwner
        // and user "u" it gives "A, 1.0, B, u@localhost".
        String details = description + ", " + version + ", " + author;
        return withOwner ? details + ", " + user + "@" + server : details;
    }

    /**
     * Null means no transform; the static transform helpers then return an unchanged copy.
     */
    private geometry.Matrix4 transform;

    /** The transform from the project's frame to the world; null if none is set (or a new identity if <code>create</code>). */
    public geometry.Matrix4 getTransform(boolean create) {
        // A transform is only made when asked for; it starts as the identity, so making it moves
        // nothing.
        if (transform == null && create) {
            transform = new geometry.Matrix4();
            transform.setIdentity();
        }
        return transform;
    }

    /** The transform reports of the project are given in: the project's transform. */
    public geometry.Matrix4 getReport(boolean create) {
        return getTransform(create);
    }

    /** The store of the project's entries and shapes. */
    public Store getStore() {
        return store;
    }

    /** What tells the project's views of changes. */
    public Notifier getNotifier() {
        return notifier;
    }

    /** The size <code>size</code> taken into <code>project</code>'s frame. */
    public static Geometry2.Point3 toProjectFrame(Geometry2.Point3 size, ProjectSettings settings, Project project) {
        geometry.Vector3 local = project.projectVector(new geometry.Vector3(size.x, size.y, size.z), true);
        return new Geometry2.Point3(local.x, local.y, local.z);
    }

    /** The project's workspace folder as text; null when it has none. */
    public String getProjectPath() {
        return getWorkspace() == null ? null : getWorkspace().toString();
    }

    /** The reporter of the account's work, made on first use. */
    public ProgressReporter getReporter() {
        return ProgressReporter.forAccount(this, true);
    }

    /** <code>p</code> taken by <code>account</code>'s transform into the world, as {@link #transform(geometry.Point32, Account)}; a copy of p without an account. */
    public static geometry.Point32 applyOffset(geometry.Point32 p, Account account, FileFormat format) {
        // Without an account the caller still gets a new point it may change freely.
        return account == null ? new geometry.Point32(p) : transform(p, account);
    }

    /** <code>p</code> taken back out of <code>account</code>'s transform; a copy of p without an account or transform. */
    public static geometry.Point32 removeOffset(geometry.Point32 p, FileFormat format, Account account) {
        geometry.Point32 q = new geometry.Point32(p);
        if (account != null && account.getTransform(false) != null) {
            // The matrix is copied before inverting so the account's own transform is left
            // unchanged; the inverse is worked out again on each call.
            geometry.Matrix4 inverse = new geometry.Matrix4(account.getTransform(false));
            inverse.invert();
            inverse.transform(q);
        }
        return q;
    }

    /** The frame of <code>account</code>'s project (an identity made where it has none and <code>create</code>). */
    public static geometry.Matrix4 systemMatrix(Account account, ProjectSettings settings, boolean create) {
        // A null account falls back to App2's default account.
        Account owner = account != null ? account : App2.defaultAccount();
        return owner.getTransform(create);
    }

    private final Profile profile = new Profile();

    /** How the project ranks among the user's projects. */
    public Profile getProfile() {
        return profile;
    }

    /** How a project ranks among the user's projects. */
    public static class Profile {
        private int priority;

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }
    }

    /** The project the account is worked on in: the running application's. */
    public Project getProject() {
        return AppContext4.getInstance().getProject();
    }

    /** Whether the account has a transform of its own. */
    @Override
    public boolean hasFrame() {
        // True only once getTransform(true) has made a transform, or one was set.
        return transform != null;
    }

    /** The account's transform, to the world (from it, <code>inverse</code>). */
    @Override
    public geom.CoordinateFrame getFrame(boolean inverse) {
        // A new matrix is built, so inverting it leaves the account's transform unchanged.
        org.jogamp.vecmath.Matrix4f m = new org.jogamp.vecmath.Matrix4f(transform);
        if (inverse) {
            m.invert();
        }
        return new geom.CoordinateFrame(m);
    }
}
