package app.bundle;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ForkJoinPool;

import unnamed.FileFilter2;

/**
 * The loading of one part of a bundle, as a {@link Source} resolves it: asked for its result, it starts
 * loading (once at a time) and keeps the part once loaded. The part it had last stands in where a later
 * load can't be finished.
 */
public abstract class LoadTask implements LoadEvent<StreamSource> {

    final ViewFetcher fetcher;
    /**
     * Volatile: value() and isLoaded() read it without the lock.
     */
    private volatile StreamSource result;
    /**
     * Keeps the latest non-null result; setting null clears result but leaves this.
     */
    private volatile StreamSource last;
    /**
     * Guarded by this object's lock.
     */
    private CompletableFuture<StreamSource> pending;

    protected LoadTask(ViewFetcher fetcher) {
        this.fetcher = fetcher;
    }

    /** Loads the part here and now. */
    protected abstract StreamSource loadDirect() throws IOException;

    /** The kind of file the part is. */
    public abstract FileFilter2 format();

    /** Starts loading the part with <code>dispatcher</code>; <code>reason</code> is a failure it follows. */
    protected CompletableFuture<StreamSource> loadAsync(Throwable reason, Executor dispatcher) {
        return CompletableFuture.supplyAsync(() -> {
            try {
                return loadDirect();
            } catch (IOException e) {
                // The IOException is wrapped, so the future completes exceptionally; unchecked
                // exceptions pass through as they are.
                throw LoadErrors.wrap(this, e, reason);
            }
        }, dispatcher);
    }

    /** Loads the part, waiting for it; <code>retry</code> counts the attempts before. */
    protected StreamSource loadBlocking(int retry) throws IOException, OutOfMemoryError, LoadException {
        // retry is not used here; this loads once.
        return loadDirect();
    }

    /** The load under way, or null. */
    protected synchronized CompletableFuture<StreamSource> pendingFuture() {
        return pending;
    }

    /** The part: at once where it is loaded, else when the load under way (or one started now) ends. */
    public synchronized CompletableFuture<StreamSource> resultFuture() {
        StreamSource loaded = result;
        if (loaded != null) {
            return CompletableFuture.completedFuture(loaded);
        }
        CompletableFuture<StreamSource> current = pendingFuture();
        // A finished future is not reused: it may have failed, so a new load is started.
        if (current != null && !current.isDone()) {
            return current;
        }
        // Runs in the common ForkJoinPool.
        CompletableFuture<StreamSource> started = loadAsync(null, ForkJoinPool.commonPool());
        // pending holds the raw future; completing it, as applyFallback does, still runs finish
        // through the chain below.
        pending = started;
        // the caller gets the part once it is kept, so that isLoaded() already tells it
        return started.thenApply(content -> {
            finish(content);
            return content;
        });
    }

    /** The part loaded, or null. */
    public StreamSource value() {
        return result;
    }

    protected void setResult(StreamSource content) {
        result = content;
        if (content != null) {
            // last is only replaced by a non-null part.
            last = content;
        }
    }

    public boolean isLoaded() {
        return result != null;
    }

    /** Whether a part loaded before can stand in for this one. */
    public boolean hasFallback() {
        return last != null;
    }

    /** Ends the load under way with the part loaded before. */
    public void applyFallback() {
        // The lock is held only while reading pending. complete does nothing once the load has
        // ended, and with no earlier part it completes with null.
        CompletableFuture<StreamSource> current = pendingFuture();
        if (current != null) {
            current.complete(last);
        }
    }

    /** Called with the part once a load has ended. */
    protected void finish(StreamSource content) {
        setResult(content);
        // Only pending needs the lock; result is volatile.
        synchronized (this) {
            pending = null;
        }
    }

    /** Called when the task is dropped. */
    protected void onDiscard() {
    }

    @Override
    public <G> boolean sameAs(LoadEvent<G> other) {
        // Two tasks load the same part only when they are the same object.
        return other == this;
    }

    /** When the part was last changed (0: not known). */
    public long timestamp(boolean withLastReplyHeader) {
        // 0 here; tasks that know a time override this.
        return 0L;
    }

    /** Whether the part can be loaded at all. */
    public boolean isAvailable() {
        return true;
    }

    /** The part, for messages. */
    public String describe() {
        return toString();
    }

    public ReadMode readMode() {
        return ReadMode.STREAM;
    }

    /** What the part is handed to; none unless the task says. */
    public Handler<?> handler() {
        return null;
    }

    /** Opens the resource file <code>path</code> as <code>kind</code> says. */
    public static java.io.InputStream open(bundle.LoadKind kind, java.nio.file.Path path) throws IOException {
        return java.nio.file.Files.newInputStream(path);
    }
}
