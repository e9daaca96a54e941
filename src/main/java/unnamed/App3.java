package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The program's services (such as the host of the open project) and the selected project.
 */
public class App3 {

    /**
     * Made when the class loads; getSession, getApp and instance all return this one.
     */
    private static final App3 instance = new App3();

    /**
     * ConcurrentHashMap takes no null key or value, so putService with either throws.
     */
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    private volatile Account selected;
    private final Context context = new Context();
    private final Documents documents = new Documents();
    /**
     * Keyed by document; as with services, a null document or window can't be put, and
     * getPanel(null) throws.
     */
    private final Map<Object, java.awt.Frame> panels = new ConcurrentHashMap<>();
    private volatile Project3 project;

    /** The scene project of the main window, null if none. */
    public Project3 getProject() {
        return project;
    }

    public void setProject(Project3 project) {
        this.project = project;
    }

    public static App3 getInstance() {
        return instance;
    }

    /** The session of the user: {@link #getInstance()}. */
    public static App3 getSession() {
        return instance;
    }

    /** The account of the session: the selected one. */
    public Account getAccount() {
        return getCurrentAccount();
    }

    public <T> void putService(Class<T> type, T service) {
        services.put(type, service);
    }

    /** The service of <code>type</code>, null if none was put. */
    public <T> T getService(Class<T> type) {
        // putService keys each service by the type given, so this cast succeeds; an absent type
        // gives null.
        return type.cast(services.get(type));
    }

    public void select(Account account) {
        selected = account;
    }

    /** The selected project, null if none. */
    public Account getSelected() {
        return selected;
    }

    /** The project of <code>view</code>: the selected one; null if none is selected. */
    public static Account getAccount(DocumentView view) {
        // The view is not consulted: every view gets the selected project.
        return instance.getSelected();
    }

    /**
     * The transform from the coordinates of project <code>node</code> into those of project <code>page</code>:
     * node's transform to the world, then the inverse of page's (a missing one is the identity).
     */
    public static geometry.Matrix4 transform(Account page, Account node) {
        // Starts as identity, so a missing page or node transform leaves that side unchanged.
        geometry.Matrix4 result = new geometry.Matrix4();
        result.setIdentity();
        if (page != null && page.getTransform(false) != null) {
            result.invert(page.getTransform(false));
        }
        if (node != null && node.getTransform(false) != null) {
            result.mul(node.getTransform(false));
        }
        return result;
    }

    /** The point given in the coordinates of project <code>from</code>, in those of project <code>to</code>. */
    public static geometry.Point32 transformPoint(geometry.Point32 point, Project from, Project to) {
        org.jogamp.vecmath.Point3d p = new org.jogamp.vecmath.Point3d(point);
        if (from != null && from.hasFrame()) {
            from.getFrame(false).getToWorld().transform(p);
        }
        if (to != null && to.hasFrame()) {
            to.getFrame(true).getToWorld().transform(p);
        }
        return new geometry.Point32(p);
    }

    private final java.util.List<AppListener> listeners = new java.util.ArrayList<>();

    /** Adds a listener that is told when a project is opened. */
    public void addListener(AppListener listener) {
        listeners.add(listener);
    }

    /**
     * Whether the user may change the views of the selected project: one is selected and, if
     * <code>own</code>, it is the user's.
     */
    public boolean hasAccess(boolean own) {
        Account account = getSelected();
        // An account with no user is never the user's own.
        return account != null && (!own || System.getProperty("user.name").equals(account.getUser()));
    }

    /** The <code>type</code> that <code>view</code> belongs to (its project, else the open one), or null. */
    public static <T> T lookup(DocumentView view, Class<T> type) {
        // A view with no project of its own falls back to the open project.
        Object owner = view.getProject() != null ? view.getProject() : App2.getProject();
        return type.isInstance(owner) ? type.cast(owner) : null;
    }

    /** What tracks the program's components: the registry of the main windows' parts. */
    public static App2 getTracker() {
        return App2.getInstance();
    }

    /** The point <code>offset</code> away from <code>point</code> (none for null), both in the project's coordinates, in the world. */
    public static geometry.Vector3 resolve(geometry.Vector3 point, geometry.Vector3 offset, Project project) {
        geometry.Point32 p = new geometry.Point32(point);
        if (offset != null) {
            p.add(offset);
        }
        // With no target project only the source's frame applies, which yields world coordinates.
        return new geometry.Vector3(transformPoint(p, project, null));
    }

    /** The direction given in the project's coordinates, <code>offset</code> added (none for null), as a unit vector in the world. */
    public static geometry.Point3 resolve(geometry.Point3 direction, geometry.Point3 offset, Project project) {
        geometry.Point3 d = new geometry.Point3(direction);
        if (offset != null) {
            d.add(offset);
        }
        if (project != null && project.hasFrame()) {
            project.getFrame(false).getToWorld().transform(d);
        }
        // Normalised after the transform, so a frame that scales still gives a unit vector.
        d.normalize();
        return d;
    }

    /** Same as {@link #getInstance()}. */
    public static App3 getApp() {
        return instance;
    }

    /** Same as {@link #getService(Class)}. */
    public <T> T find(Class<T> type) {
        return getService(type);
    }

    /** The selected project, null if none. */
    public Account getCurrentAccount() {
        return selected;
    }

    /** Whether <code>node</code> is in the document tree of <code>account</code>. */
    public static boolean isNodeOf(Account account, DocumentInfo node) {
        DocumentInfo root = account.getReporter().getRootNode();
        // Nodes are matched by identity, not by title.
        return node != null && root != null && find(root, n -> n == node) != null;
    }

    /** Whether more than one project has a document tree. */
    public static boolean hasMultipleAccounts() {
        // True only with two or more accounts.
        return ProgressReporter.getAccounts().size() > 1;
    }

    /** The project whose document tree holds <code>node</code>; null if none does. */
    public static Account findAccount(DocumentInfo node) {
        // The first account whose tree holds the node wins.
        for (Account account : ProgressReporter.getAccounts()) {
            if (isNodeOf(account, node)) {
                return account;
            }
        }
        return null;
    }

    /** Writes which node of the selected project's tree <code>node</code> is into <code>element</code>. */
    public void writeNode(org.w3c.dom.Element element, DocumentInfo node) {
        if (node != null) {
            // A null node writes no attribute.
            element.setAttribute("node", node.getTitle());
        }
    }

    /** The node of the selected project's tree that <code>element</code> names (see {@link #writeNode}); null if none. */
    public DocumentInfo readNode(org.w3c.dom.Element element) {
        // Read once into a local, so a select() from another thread can't change the account
        // midway.
        Account account = selected;
        DocumentInfo root = account == null ? null : account.getReporter().getRootNode();
        String title = element.getAttribute("node");
        // With no project selected or no root node, nothing is found.
        return root == null ? null : find(root, n -> title.equals(n.getTitle()));
    }

    /** The first node of <code>tree</code>, itself first, that <code>match</code> accepts; null if none. */
    private static DocumentInfo find(DocumentInfo tree, java.util.function.Predicate<DocumentInfo> match) {
        // Depth first, a parent before its children, each child's subtree in full before the next
        // child.
        if (match.test(tree)) {
            return tree;
        }
        for (DocumentInfo child : tree.getChildren()) {
            DocumentInfo found = find(child, match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether items can be loaded into <code>view</code> for <code>project</code>: a view of no other project. */
    public static boolean canLoad(DocumentView view, Project project) {
        // Null project, or a view of no project, always loads; otherwise the view must belong to
        // that same project.
        return view != null && (project == null || view.getProject() == null || view.getProject() == project);
    }
    /** The program's viewer. */
    public static Context getContext() {
        return instance.context;
    }

    /** The documents open in the program. */
    public static Documents getDocuments() {
        return instance.documents;
    }

    /** Whether documents are shown in windows of their own. */
    public static boolean hasPanels() {
        return !instance.panels.isEmpty();
    }

    /** The window showing <code>document</code>; null for none. */
    public static java.awt.Frame getPanel(Object document) {
        return instance.panels.get(document);
    }

    public static void putPanel(Object document, java.awt.Frame panel) {
        instance.panels.put(document, panel);
    }

    /** The documents open, the current one last opened. */
    public static class Documents {
        /**
         * Copy-on-write, so documents can be added while other threads read the list.
         */
        private final java.util.List<Document2> open = new java.util.concurrent.CopyOnWriteArrayList<>();

        public void add(Document2 document) {
            open.add(document);
        }

        /** The document worked on: the last one opened; the program's own where <code>fallback</code> and none is. */
        public Document2 getCurrent(boolean fallback) {
            if (!open.isEmpty()) {
                // The last one opened is the current one.
                return open.get(open.size() - 1);
            }
            return fallback ? Document2.getInstance() : null;
        }
    }

    /** The selected project, if <code>entry</code> is of its store; null otherwise. */
    public static Account findAccount(EntryRef entry) {
        Account account = instance.getSelected();
        // Stores are compared by identity; a null entry or no selection gives null.
        return account != null && entry != null && entry.getStore() == account.getStore() ? account : null;
    }

    /** Same as {@link #getInstance()}. */
    public static App3 instance() {
        return instance;
    }

    /** The selected project, null if none: same as {@link #getSelected()}. */
    public Account getActiveProject() {
        return getSelected();
    }

    /** The appearances of the program's materials, as meshes are exported with them: none are loaded. */
    public static java.util.List<Object> entries() {
        // A new empty list each call, so callers may add to it without affecting later calls.
        return new java.util.ArrayList<>();
    }
}
