package unnamed;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One pool of worker threads a disk: the reads and writes of one disk share its pool.
 */
public final class ExecutorFactory {

    /**
     * A plain HashMap, guarded by the class lock that both methods hold.
     */
    private static final Map<Path, ExecutorService> POOLS = new HashMap<>();

    private ExecutorFactory() {
    }

    /** The pool of the disk whose root is <code>root</code> (null for no disk). */
    public static synchronized ExecutorService forRoot(Path root) {
        ExecutorService pool = POOLS.get(root);
        // A shut-down pool is replaced by a new one under the same root.
        if (pool == null || pool.isShutdown()) {
            // Threads are made on demand, and idle ones end after 60 seconds. They are daemons, so
            // a pool never keeps the JVM running.
            pool = Executors.newCachedThreadPool(task -> {
                Thread thread = new Thread(task);
                thread.setDaemon(true);
                return thread;
            });
            // A HashMap accepts a null key, so a null root gets a pool of its own.
            POOLS.put(root, pool);
        }
        return pool;
    }

    /** The number of threads kept for the pools' own work: one a disk. */
    public static synchronized int reservedThreads() {
        // Counts the roots seen so far, one pool each.
        return POOLS.size();
    }
}
