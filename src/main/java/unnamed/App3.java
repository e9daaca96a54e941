package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The program's services (such as the host of the open project) and the selected project.
 */
public class App3 {

    private static final App3 instance = new App3();

    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    private volatile Account selected;

    public static App3 getInstance() {
        return instance;
    }

    /** Same as {@link #getInstance()}. */
    public static App3 q() {
        return instance;
    }

    public <T> void putService(Class<T> type, T service) {
        services.put(type, service);
    }

    /** The service of <code>type</code>, null if none was put. */
    public <T> T getService(Class<T> type) {
        return type.cast(services.get(type));
    }

    public void select(Account account) {
        selected = account;
    }

    /** The selected project, null if none. */
    public Account z() {
        return selected;
    }

    /** The project of <code>view</code>: the selected one; null if none is selected. */
    public static Account getAccount(DocumentView view) {
        return instance.z();
    }

    /**
     * The transform from the coordinates of project <code>node</code> into those of project <code>page</code>:
     * node's transform to the world, then the inverse of page's (a missing one is the identity).
     */
    public static geometry.Matrix4 transform(Account page, Account node) {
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
        Account account = z();
        return account != null && (!own || System.getProperty("user.name").equals(account.getUser()));
    }

    /** The <code>type</code> that <code>view</code> belongs to (its project, else the open one), or null. */
    public static <T> T lookup(DocumentView view, Class<T> type) {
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
        d.normalize();
        return d;
    }

    /** The appearances of the program's materials, as meshes are exported with them: none are loaded. */
    public static java.util.List<Object> entries() {
        return new java.util.ArrayList<>();
    }
}
