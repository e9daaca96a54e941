package unnamed;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.function.Consumer;

/**
 * Reads the chunks of an index's input on worker threads: each worker takes a free chunk buffer, fills it with
 * the points of a chunk that the settings' point filter keeps, and queues it for the thread that sorts the
 * points into the octree.
 */
public class ChunkWorker {

    private final ExecutorService executor;
    private final int capacity;
    private final Queue<FileSecurity> queue;
    private final List<FileSecurity> pending;
    private final BuildConfig settings;
    private final SourceFile root;
    private ProgressSink sink;
    private Consumer<String> consumer;
    private volatile long count;
    /**
     * Starts at 1, so getProgress never divides by zero before start.
     */
    private volatile long total = 1;
    private volatile boolean updated;
    private volatile boolean done;
    private volatile Exception error;
    /** Set while memory runs low: workers wait for buffers to be given back. */
    public volatile boolean lowMemory;

    public ChunkWorker(ExecutorService executor, int capacity, Queue<FileSecurity> queue, List<FileSecurity> pending,
            BuildConfig settings, SourceFile root) {
        this.executor = executor;
        this.capacity = capacity;
        this.queue = queue;
        this.pending = pending;
        this.settings = settings;
        this.root = root;
    }

    public void setListeners(ProgressSink sink, Consumer<String> consumer) {
        this.sink = sink;
        this.consumer = consumer;
    }

    /** Reads the chunks on <code>threads</code> workers; completes when all are read and queued. */
    public CompletableFuture<Void> start(Deque<ChunkInfo> chunks, long count, int batchLimit, int threads) {
        // Kept at least 1 for the same reason; a count of 0 shows a progress above 1 once chunks
        // are read.
        this.total = Math.max(1, count);
        List<CompletableFuture<Void>> workers = new ArrayList<>();
        // At least one worker, so the future completes even when threads is 0.
        for (int i = 0; i < Math.max(1, threads); i++) {
            workers.add(CompletableFuture.runAsync(() -> readAll(chunks), executor));
        }
        // Runs whether the workers finished or failed, and the first error kept wins. done is set
        // after error, so a reader that sees done also sees the error.
        return CompletableFuture.allOf(workers.toArray(new CompletableFuture[0])).whenComplete((result, e) -> {
            if (e != null && error == null) {
                error = e instanceof Exception ? (Exception) e : new Exception(e);
            }
            done = true;
            updated = true;
        });
    }

    private void readAll(Deque<ChunkInfo> chunks) {
        while (true) {
            ChunkInfo chunk;
            // The deque is shared by all workers; polling under its lock hands each chunk to one
            // worker only.
            synchronized (chunks) {
                chunk = chunks.poll();
            }
            if (chunk == null) {
                return;
            }
            // Waits, polling every 10 ms, until a buffer is free and memory isn't low.
            FileSecurity buffer = takeBuffer();
            buffer.begin(chunk, root);
            try {
                chunk.read(point -> {
                    // Points the filter drops, and unreadable points at the origin that it keeps,
                    // still count toward progress, since count adds the chunk's whole count.
                    if (settings.pointFilter == null || settings.pointFilter.test(point)) {
                        buffer.put(point.x, point.y, point.z);
                    }
                });
            } catch (java.io.IOException e) {
                // Kept for getError. The throw ends this worker only; the others go on with the
                // chunks left, and the combined future fails once all end.
                error = e;
                throw new java.io.UncheckedIOException(e);
            }
            queue.add(buffer);
            // count is volatile, but += is not atomic; the lock keeps concurrent adds from being
            // lost.
            synchronized (this) {
                count += chunk.count;
            }
            updated = true;
        }
    }

    private FileSecurity takeBuffer() {
        while (true) {
            FileSecurity buffer = lowMemory ? null : IndexBuilder.takeFirst(pending);
            if (buffer != null) {
                return buffer;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            }
        }
    }

    public Queue<FileSecurity> getOutputQueue() {
        return queue;
    }

    /** Whether there is news since the last call. */
    public boolean hasUpdate() {
        // Clears the flag, so each piece of news is reported to one call.
        boolean news = updated;
        updated = false;
        return news;
    }

    /** The part of the points read, from 0 to 1. */
    public float getProgress() {
        // For example, 250 of 1000 points read gives 0.25.
        return (float) count / total;
    }

    public long getCount() {
        return count;
    }

    public boolean isDone() {
        return done;
    }

    public Exception getError() {
        return error;
    }
}
