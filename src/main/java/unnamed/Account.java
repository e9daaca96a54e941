package unnamed;

import java.nio.file.Path;

/**
 * A project as its owner sees it: name, description, version, author, workspace folder, and the user and
 * server it belongs to.
 */
public class Account implements Camera3 {

    protected String name = "";
    protected String description = "";
    protected String version = "";
    protected String author = "";
    protected Path workspace;
    protected String user = System.getProperty("user.name");
    protected String server = "localhost";
    protected boolean active = true;
    private final Store store = new Store();
    private final Notifier notifier = new Notifier();

    public Account() {
    }

    /** A copy of <code>p</code> taken by the account's transform (unchanged where it has none); null for null. */
    public static geometry.Point32 transform(geometry.Point32 p, Account account) {
        if (p == null) {
            return null;
        }
        geometry.Point32 q = new geometry.Point32(p);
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

    public Account(String name, Path workspace) {
        this.name = name;
        this.workspace = workspace;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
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
        String key = AppContext.normalizeName(name);
        return upper ? key.toUpperCase() : key;
    }

    /** The project's name. */
    public String ak() {
        return getName();
    }

    /** The project's description. */
    public String ad() {
        return getDescription();
    }

    /** The project's version. */
    public String ab() {
        return getVersion();
    }

    /** The project's author. */
    public String ah() {
        return getAuthor();
    }

    /** The project's workspace folder. */
    public Path ap() {
        return getWorkspace();
    }

    /** The project's name, as its owner named it. */
    public String getAccountName() {
        return getName();
    }

    /** The project's details: its description, version and author, and with <code>withOwner</code> its user and server. */
    public String getDetails(boolean withOwner) {
        String details = description + ", " + version + ", " + author;
        return withOwner ? details + ", " + user + "@" + server : details;
    }

    private geometry.Matrix4 transform;

    /** The transform from the project's frame to the world; null if none is set (or a new identity if <code>create</code>). */
    public geometry.Matrix4 getTransform(boolean create) {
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


    /** Whether the account has a transform of its own. */
    @Override
    public boolean hasFrame() {
        return transform != null;
    }

    /** The account's transform, to the world (from it, <code>inverse</code>). */
    @Override
    public geom.CoordinateFrame getFrame(boolean inverse) {
        org.jogamp.vecmath.Matrix4f m = new org.jogamp.vecmath.Matrix4f(transform);
        if (inverse) {
            m.invert();
        }
        return new geom.CoordinateFrame(m);
    }
}
