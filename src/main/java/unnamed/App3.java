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
}
