/*
 * Builds an octree index from a listing of input chunks and writes the model file, leaf table and
 * status logs into the output directory. runIndexing drives the build: getListing caches the chunk
 * list and creates the executors, a pool of direct buffers is placed in pending, bounds are
 * computed, and a ChunkWorker fills buffers and puts them on queue. processQueue drains queue into
 * per-cell IndexEntry objects, hands each buffer back to pending and writes entries to disk in
 * sorted order. When the worker finishes it counts down a two-count latch that processQueue also
 * counts down on exit, and the leftover entries go through reportStats and writeOutput.
 */
package unnamed;

import annotations.NonNull;

import app.bundle.Filter2;
import bundle.FilterMode;
import bundle.setup.Setup;

import geometry.Point32;
import geometry.Range;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import org.jogamp.vecmath.Point2f;

public class IndexBuilder {

    /**
     * Fixed density anchor points
     */
    private static final List<Point2f> anchorPoints;

    /**
     * Bytes of buffered entries above which entries are flushed to disk
     */
    private static final int MAX_CHUNK_BYTES = 10 * 1024 * 1024;

    private static final int MAX_QUEUE_ITEMS = 10000;

    public static final long POLL_INTERVAL_MS = 3000;

    /**
     * Capacity of each chunk buffer
     */
    static final int CHUNK_CAPACITY = 100000;

    public static final int DEFAULT_DEPTH = 500;

    private static final float DENSITY_THRESHOLD = 0.6f;
    private ExecutorService mainExecutor;
    private ExecutorService ioExecutor;
    private ExecutorService indexExecutor;
    /**
     * Pool of free chunk buffers; the worker takes buffers from it to fill, and processQueue
     * resets them and adds them back after their points are distributed.
     */
    private ArrayList<FileSecurity> pending = new ArrayList<>();
    /**
     * Filled buffers waiting for processQueue. It is a concurrent deque because the worker adds to
     * it and the draining task polls it from other threads.
     */
    private Queue<FileSecurity> queue = new ConcurrentLinkedDeque<>();
    private final FileStore2 store;
    private boolean initialized;
    /**
     * Cached result of buildListing, so the input is listed at most once per builder through
     * getListing.
     */
    private ListingResult listing;
    private ChunkWorker worker;
    /**
     * Reader thread count, worked out in getListing from the processor count and the configured
     * maximum, then passed to worker.start.
     */
    private int threadCount;
    /**
     * These three counters are static, so every builder in the process adds into the same totals.
     * The shown code only ever adds to them. The density figure reads totalBytesProcessed plus
     * bytesFlushed.
     */
    private static long totalBytesProcessed = 0L;
    private static long bytesFlushed = 0L;
    private static long bytesQueued = 0L;
    private ExecutorService tempExecutor;
    private OctreeTree tree = null;
    private long startTime;
    private String label = "";
    private long cellCount;
    private long count;
    /**
     * progress and density are kept as fractions, and the percent getters multiply them by 100.
     * For example, 0.42 reads as 42.0.
     */
    private float progress = 0f;
    private float density = 0f;
    private boolean active = false;
    /**
     * Buffer pool size. runIndexing sets it to 500 and allocates that many buffers, resizeBuffers
     * moves it up or down, and addIfUnderLimit uses it as the cap when buffers are handed back.
     */
    private int batchLimit = 500;
    protected ModelFuture<OctreeTree> context;
    private static int mode;
    private static final String[] STRINGS;

    static {
        // STRINGS is read by index from 0 to 97 throughout the class, which matches the 98 slots
        // created here.
        String[] decoded = new String[98];
        int decodedCount = 0;
        setMode(88);
        // Two encoded blobs of length-prefixed segments, each decoded with its own key
        String blob = "";
        int blobLength = ""
                .length();
        int segmentLength = ')';
        int key = 13;
        boolean secondBlob = false;
        int position = -1;
        while (blobLength > 0) {
            position++;
            char[] chars = blob.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 95;
                        break;
                    case 1:
                        mask = 102;
                        break;
                    case 2:
                        mask = 20;
                        break;
                    case 3:
                        mask = 89;
                        break;
                    case 4:
                        mask = 106;
                        break;
                    case 5:
                        mask = 25;
                        break;
                    default:
                        mask = 117;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[decodedCount++] = new String(chars).intern();
            position += segmentLength;
            if (position < blobLength) {
                segmentLength = blob.charAt(position);
                continue;
            }
            if (secondBlob) {
                break;
            }
            secondBlob = true;
            blob = "";
            blobLength = ""
                    .length();
            segmentLength = '\u001b';
            key = 65;
            position = -1;
        }
        STRINGS = decoded;

        // The anchor list holds three fixed pairs, then pairs (i, i + 2) for i = 5, 7, …, 49. That
        // is 23 generated pairs, so 26 points in all.
        anchorPoints = new ArrayList<>();
        anchorPoints.add(new Point2f(1, 3));
        anchorPoints.add(new Point2f(0, 1));
        anchorPoints.add(new Point2f(3, 5));
        float density = 2;
        float maxDensity = 50;
        // The loop stops once i reaches 50. The last pair added is (49, 51), so the second
        // coordinate can go past maxDensity.
        for (float i = 5.0f; i < maxDensity; i += density) {
            anchorPoints.add(new Point2f(i, i + density));
        }
    }

    /**
     * Takes its settings from the supplied context. The FileStore2 built here collects the names
     * passed to register and is saved into the output directory during the build.
     */
    public IndexBuilder(ModelFuture<OctreeTree> context) {
        this.context = context;
        this.store = new FileStore2(context.settings, false);
    }

    /**
     * Wraps the config in a new ModelFuture so that getSettings and the rest of the build read the
     * same BuildConfig through context.
     */
    public IndexBuilder(@NonNull BuildConfig config) {
        this.context = new ModelFuture<>(OctreeTree.class, null, config);
        this.store = new FileStore2(config, false);
    }

    public ArrayList<FileSecurity> getPending() {
        return pending;
    }

    public Queue<FileSecurity> getQueue() {
        return queue;
    }

    public Queue<FileSecurity> getWorkerQueue() {
        // Returns null until runIndexing has created the worker.
        return worker != null ? worker.getOutputQueue() : null;
    }

    private IndexType getIndexType() {
        return getSettings().indexType;
    }

    public ChunkWorker getWorker() {
        return worker;
    }

    public long getStartTime() {
        return startTime;
    }

    public OctreeTree getTree() {
        return tree;
    }

    /**
     * Converts the stored fraction to a percentage, so a progress of 1.0 reads as 100.
     */
    public float getProgressPercent() {
        return 100.0F * progress;
    }

    public float getDensityPercent() {
        return 100.0F * density;
    }

    public ModelFuture<OctreeTree> getContext() {
        return context;
    }

    /**
     * Returns null only when no context exists. Most callers in this class dereference the result
     * directly, so they rely on a context being present.
     */
    public BuildConfig getSettings() {
        if (context == null) {
            return null;
        }
        return context.settings;
    }

    public int getBatchLimit() {
        return batchLimit;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Adds (grow != 0) or removes (grow == 0) the given number of pending buffers
     * and adjusts the batch limit accordingly.
     */
    public void resizeBuffers(int amount, int grow) {
        // Each step either adds one new direct buffer sized by the chunk sizer or drops the oldest
        // buffer. When pending is already empty, the drop does nothing.
        for (int i = 0; i < amount; i++) {
            if (grow != 0) {
                addBuffer(pending, getSettings().chunkSizer);
            } else {
                clearFirst(pending);
            }
        }
        // batchLimit moves by the full amount even when fewer buffers were actually removed.
        // Returned buffers are capped against this new value in addIfUnderLimit.
        if (grow == 0) {
            batchLimit -= amount;
        } else {
            batchLimit += amount;
        }
    }

    /**
     * Adds the name to the store, then looks up its position. The returned index is whatever the
     * store reports for that name after the add.
     */
    int register(String name) {
        store.add(name);
        return store.indexOf(name);
    }

    /**
     * Used to hand a processed buffer back to the pool. When the list already holds capacity
     * buffers, the buffer is not added and no longer kept by the list. The lock on the list keeps
     * the size check and the add together.
     */
    public static void addIfUnderLimit(List<FileSecurity> arr, int capacity, FileSecurity buffer) {
        synchronized (arr) {
            if (arr == null || arr.size() >= capacity) {
                return;
            }
            // The buffer is reset before it goes back, so the next fill starts from an empty
            // state.
            buffer.reset();
            arr.add(buffer);
        }
    }

    /**
     * Removes from the front under the list's lock, so the oldest pooled buffer is reused first.
     * Returns null when nothing is pooled.
     */
    public static FileSecurity takeFirst(List<FileSecurity> arr) {
        synchronized (arr) {
            if (arr == null || arr.isEmpty()) {
                return null;
            }
            return arr.remove(0);
        }
    }

    public static void addBuffer(List<FileSecurity> list, ChunkSizer sizer) {
        synchronized (list) {
            if (list == null) {
                return;
            }

            // Each buffer holds CHUNK_CAPACITY points. With 16 bytes per point that is 100000 × 16
            // = 1,600,000 bytes of direct memory per buffer.
            FileSecurity buffer =
                    new FileSecurity(
                            "", ByteBuffer.allocateDirect(CHUNK_CAPACITY * sizer.bytesPerPoint()), CHUNK_CAPACITY);

            list.add(buffer);
        }
    }

    /**
     * Removes the oldest pooled buffer under the list's lock, so pending holds one buffer fewer.
     */
    public static void clearFirst(List<FileSecurity> arr) {
        synchronized (arr) {
            if (arr == null || arr.isEmpty()) {
                return;
            }
            FileSecurity removed = arr.remove(0);
            removed = null;
        }
    }

    /**
     * Pairs two futures that are already complete with thenCombineAsync, so runIndexing runs on
     * the common fork-join pool and the returned future completes with the exception it returns.
     */
    public CompletableFuture<Exception> runAsync(ProgressSink sink, Consumer<String> consumer) {
        return CompletableFuture.completedFuture(sink).thenCombineAsync(CompletableFuture.completedFuture(consumer), this::runIndexing);
    }

    /**
     * Main entry point for model construction. Reads the input chunks on worker
     * threads, distributes their data into the octree and writes the index files.
     *
     * @param sink     UI progress listener
     * @param consumer consumer used for updating the status pane of the UI
     * @return the worker's error, or the exception that stopped the build
     */
    public Exception runIndexing(ProgressSink sink,
                                 Consumer<String> consumer) {
        // A null sink or consumer is replaced with a default by calling this method again, so the
        // code below can use both without checking.
        if (sink == null) {
            return runIndexing(new ProgressSink(), consumer);
        }
        if (consumer == null) {
            return runIndexing(sink, System.out::println);
        }

        // Store reference to the stream for later use
        getSettings().statusConsumer = consumer;
        // The build timestamp from the settings is copied into the context, which is saved when
        // the build ends.
        context.setTimestamp(getSettings().timestamp.getTime());
        // Record current time for stats
        long buildStart = System.currentTimeMillis();

        consumer.accept(STRINGS[69]);
        consumer.accept(STRINGS[71]);
        // Record start time for status display
        startTime = System.currentTimeMillis();

        // This call must come before any use of mainExecutor or ioExecutor, because getListing
        // creates the executors on its first call.
        List<ChunkInfo> input = getListing();

        if (Checks.isEmpty(input)) {
            return new IllegalArgumentException(STRINGS[50]);
        }
        // The listing's point count is the starting point total. The status thread later replaces
        // count with the worker's running count.
        cellCount = listing.pointCount;
        count = cellCount;

        consumer.accept(STRINGS[81] + getIndexType().name());
        consumer.accept(STRINGS[29] + count);
        consumer.accept(STRINGS[56] + input.size());

        // Set only by the last stage of the reader chain. processQueue returns once this flag is
        // true and the queue is empty.
        AtomicBoolean indexingComplete = new AtomicBoolean(false);
        context.begin();

        long maxMemory = Runtime.getRuntime().maxMemory();
        // The pool is refilled to 500 buffers on each run. With 16 bytes per point that is about
        // 800 MB of direct memory, which is why an OutOfMemoryError is caught as well as
        // exceptions.
        batchLimit = 500;
        try {
            for (int i = 0; i < batchLimit; i++) {
                pending.add(new FileSecurity("",
                        ByteBuffer.allocateDirect(CHUNK_CAPACITY * getSettings().chunkSizer.bytesPerPoint()),
                        CHUNK_CAPACITY));
            }
        } catch (Exception | OutOfMemoryError e) {
            active = false;
            Log.LOGGER.debug(Log.stackTrace(e));
            consumer.accept(STRINGS[88] + e.getMessage());

            // An Error is wrapped so that the method always returns an Exception.
            return e instanceof Exception ? (Exception) e : new Exception(e);
        }

        Orientation data;
        active = true;
        consumer.accept(STRINGS[67]);
        // Use the configured bounds when valid, otherwise compute them from the input
        if (Orientation.isValid(context.settings.bounds)) {
            data = Orientation.from(context.settings.bounds);
        } else {
            data = Orientation.from(getIndexType().computeBounds(input, getSettings()));
        }
        // The raw bounds are turned into a cube whose side is a power-of-two multiple of pointSize
        // × sizeFactor. The tree, the exported file and the context all use this cube.
        Orientation finalData = createResult(new Point32(data.getCenter()), data.getMaxExtent(), getSettings().pointSize, getSettings().sizeFactor);
        consumer.accept(STRINGS[21] + finalData);
        context.orientation = finalData;
        // The export and the store save run on mainExecutor at the same time as the rest of the
        // build. An IOException there clears active, which also stops the two monitor threads.
        mainExecutor.submit(() -> {
            try {
                ExportOptions options = new ExportOptions();
                options.put(STRINGS[8], getSettings().inputDir.getFileName());
                Exporter.export(finalData, new FileOutputStream(context.getOutputFile()),
                        getSettings().pointSize, ExportFormat.FLAT, getSettings(), options);
                store.save(getSettings().outputDir);
                consumer.accept(STRINGS[91] + store.size() + STRINGS[39]);
            } catch (IOException e) {
                active = false;
                Log.LOGGER.error(STRINGS[13]);
                Log.LOGGER.error(Log.stackTrace(e));
                consumer.accept(STRINGS[31]);
            }
        });

        // Create an empty line to break up the status bar
        consumer.accept("");
        consumer.accept(STRINGS[19]);

        // Initialize the octree
        try {
            // Any Throwable while building the tree ends the run before any worker exists, and the
            // error is returned wrapped.
            tree = new OctreeTree(finalData, getSettings());
        } catch (Throwable e) {
            Log.LOGGER.debug(Log.stackTrace(e));
            consumer.accept(STRINGS[3] + e.getMessage());
            active = false;
            return new Exception(e);
        }
        // Two count-downs are expected: one from the final stage of the reader chain and one from
        // processQueue's finally block. Together they release the await below.
        CountDownLatch waitForWorkerLatch = new CountDownLatch(2);

        // The root is used as the worker's target cell.
        SourceFile root = (SourceFile) tree.getRoot();
        try {
            if (root instanceof SourceFile) {

                // The worker shares queue and pending with processQueue. It fills pooled buffers
                // and adds them to queue for draining.
                worker =
                        new ChunkWorker(
                                ioExecutor,
                                CHUNK_CAPACITY,
                                queue,
                                pending, getSettings(), root);

                worker.setListeners(sink, consumer);

                // Separate thread for updating the status bar.
                new Thread(() -> {
                    // Loops while no error has been seen and the builder is active. It skips the
                    // body when the worker reports no new update, then refreshes progress, count
                    // and density and pushes them to the sink and the consumer.
                    Exception error = null;
                    while (error == null && isActive()) {
                        if (!worker.hasUpdate()) {
                            continue;
                        }
                        System.out.printf(STRINGS[75]);
                        progress = worker.getProgress();
                        // Density compares bytes written and bytes flushed with the expected
                        // total. For example, 1,600,000 bytes against 200,000 points × 16 bytes
                        // gives 0.5.
                        count = worker.getCount();

                        // Calculate completion percentage and display in
                        // status window
                        density = (float) (totalBytesProcessed + bytesFlushed) / (count * getSettings().chunkSizer.bytesPerPoint());

                        sink.accept(Float.valueOf(progress), Float.valueOf(density));
                        consumer.accept(
                                STRINGS[22]
                                        + pending.size()
                                        + STRINGS[25]
                                        + worker.getOutputQueue().size()
                                        + STRINGS[47]
                                        + queue.size()
                                        + STRINGS[74]
                                        + DateFormats.formatTime(startTime)
                                        + "\r");
                        System.out.printf(
                                String.format(
                                        STRINGS[49],
                                        100f * progress,
                                        100f * density) + STRINGS[37]);
                        try {
                            // Once the worker is done its error is captured. A non-null error ends
                            // the loop and is reported, while a null error leaves the loop running
                            // until active is cleared.
                            if (worker.isDone()) {
                                error = worker.getError();
                                continue;
                            }
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            error = e;
                        }
                    }
                    if (error != null) {
                        consumer.accept(STRINGS[3] + error.getMessage());
                    }
                }).start();

                // Flags the worker when free heap drops low and clears the flag when it recovers.
                // It runs while the builder is active and the worker is not done, and it does one
                // more pass after either condition turns false.
                new Thread(() -> {
                    // Separate thread for monitoring free memory and flagging the
                    // worker when memory runs low or recovers.
                    boolean running = true;
                    while (running) {
                        running = isActive() && !worker.isDone();
                        Runtime runtime = Runtime.getRuntime();
                        // Free heap counts both the unused part of the allocated heap and the part
                        // not yet allocated. For example, max 4096 MB, total 3000 MB and free 500
                        // MB give 1596 MB.
                        long freeMemory = runtime.freeMemory() + maxMemory - runtime.totalMemory();
                        String elapsed = DateFormats.formatElapsed(getStartTime());

                        // The low mark is 5% and the recovery mark is 30%, so the flag does not
                        // flip back and forth. With a 4096 MB heap, lowMemory is set below about
                        // 205 MB free and cleared above about 1229 MB free.
                        if (freeMemory < maxMemory * 0.05 && !worker.lowMemory) {
                            String message = String.format(STRINGS[44], freeMemory);
                            Log.LOGGER.debug(message + elapsed);
                            appendToLog(getSettings().outputDir.toString(),
                                    STRINGS[24],
                                    message + elapsed + "\n");
                            consumer.accept(STRINGS[14] + message);
                            worker.lowMemory = true;
                        }

                        if (worker.lowMemory && freeMemory > maxMemory * 0.3) {
                            String message = String.format(STRINGS[55], freeMemory);
                            appendToLog(getSettings().outputDir.toString(),
                                    STRINGS[77],
                                    message + elapsed + "\n");
                            Log.LOGGER.debug(message + elapsed + "\n");
                            consumer.accept(STRINGS[30] + message);
                            worker.lowMemory = false;
                        }
                    }
                }).start();

                // The reader chain maps success to true and any exception to false, after logging
                // it. Its last stage runs in either case, so indexingComplete is set and the latch
                // counted down even when reading fails.
                CompletableFuture<Boolean> readerResult =
                        worker.start(
                                        new ArrayDeque<ChunkInfo>(input),
                                        count, batchLimit, threadCount)
                                .thenApplyAsync(
                                        (result) -> {
                                            Log.LOGGER.info(STRINGS[40]);
                                            return true;
                                        })
                                .exceptionally(
                                        (e) -> {
                                            Log.LOGGER.error(STRINGS[78]);
                                            Log.LOGGER.error(Log.stackTrace(e));
                                            Log.LOGGER.error(STRINGS[5]);
                                            consumer.accept(STRINGS[3] + Log.stackTrace(e));
                                            return false;
                                        })
                                .thenApplyAsync(
                                        (result) -> {
                                            // The flag is set before the count-down, so
                                            // processQueue sees the finish no later than the
                                            // waiting thread is released.
                                            indexingComplete.set(true);
                                            waitForWorkerLatch.countDown();
                                            return result;
                                        });

                Consumer<Long> flush =
                        (Long flushedBytes) -> {
                            float percentComplete =
                                    (float) flushedBytes / (count * getSettings().chunkSizer.bytesPerPoint());
                        };

                // Spawn a new thread that drains the queue into the octree
                Future<Boolean> compressorResult =
                        mainExecutor.submit(
                                () ->
                                        processQueue(
                                                waitForWorkerLatch,
                                                queue,
                                                pending,
                                                this,
                                                indexingComplete, getSettings(), context, sink, consumer));

                // Waits for both the reader chain and processQueue to finish. The get calls below
                // then return without blocking and only read their boolean results.
                waitForWorkerLatch.await();
                // A false from either result is reported through the consumer but does not end the
                // method early, so the tree and context are still written.
                boolean readerOk = readerResult.get();
                boolean compressorOk = compressorResult.get();
                if (!readerOk) {
                    String message = STRINGS[17];
                    Log.LOGGER.error(message);
                    consumer.accept(STRINGS[3] + message);
                }
                if (!compressorOk) {
                    String message = STRINGS[12];
                    Log.LOGGER.error(message);
                    consumer.accept(STRINGS[3] + message);
                }
            } else {
                // Reached only when the root is not a SourceFile. In that case the build stops
                // with an IllegalArgumentException.
                String message = STRINGS[85];
                Log.LOGGER.error(message);
                consumer.accept(STRINGS[3] + message);
                active = false;
                return new IllegalArgumentException(message);
            }
        } catch (InterruptedException e) {
            active = false;
            // Logs the interrupt, clears active and returns the exception. The interrupt flag is
            // set again below so that callers can see it.
            Log.LOGGER.error(STRINGS[23]);
            // Reset the interrupted flag.
            Thread.currentThread().interrupt();
            return e;

        } catch (ExecutionException e) {
            active = false;
            Log.LOGGER.error(STRINGS[42]);
            Log.LOGGER.error(Log.stackTrace(e));
            return e;

        } catch (Throwable e) {
            active = false;
            Log.LOGGER.error(STRINGS[35]);
            Log.LOGGER.error(Log.stackTrace(e));
            return new Exception(e);
        }

        // Progress and density are recomputed once after both tasks are done, so the figures
        // logged below reflect the final counters.
        progress = worker.getProgress();
        density = (float) (totalBytesProcessed + bytesFlushed) / (count * getSettings().chunkSizer.bytesPerPoint());
        System.out.println(STRINGS[1]);
        Log.LOGGER.debug(
                String.format(
                        STRINGS[36],
                        (System.currentTimeMillis() - buildStart)
                                / 1000d));
        consumer.accept(
                String.format(
                        STRINGS[0],
                        (System.currentTimeMillis() - buildStart)
                                / 1000d));
        Log.LOGGER.debug(String.format(STRINGS[64], count));
        consumer.accept(String.format(STRINGS[53], count));

        // Runs after processQueue has written its entries, so the traversal sees the final
        // per-cell point counts.
        writeTreeToFile(tree, context.getOutputFile());

        // finish and then save persist the context, including the leaf data and counts that
        // writeOutput set during reportStats.
        context.finish();
        context.save();

        active = false;
        String elapsed = DateFormats.formatElapsed(startTime);
        Log.LOGGER.info(STRINGS[89] + elapsed);
        System.out.println(STRINGS[95]);
        System.out.println(STRINGS[48]);
        // A successful run still returns the worker's error, which is null when the worker
        // recorded none.
        return worker.getError();
    }

    /**
     * Creates the model bounds centred on the given point, sized to a power-of-two
     * multiple of the point size and size factor.
     *
     * @return new <code>Orientation</code> object with size and center
     */
    private Orientation createResult(
            Point32 center, double max, int pointSize, double szf) {
        // Apply size factor and level count to compute the total extent
        double resolvedSize =
                (pointSize * szf * Math.pow(2, computeLevels(max, pointSize, szf)));
        // Example: a max extent of 100, pointSize 200 and sizeFactor 0.003 give 8 levels. The side
        // is then 200 × 0.003 × 2^8 = 153.6 and the half size is 76.8, which covers the 100-unit
        // extent.
        Orientation bz = new Orientation();
        bz.setCenter(center);
        // Half of the total extent on each side of the center
        bz.setHalfSize(resolvedSize / 2);

        return bz;
    }

    /**
     * Computes the minimum number of levels needed to represent the current input
     * data
     *
     * @return number (height) of tree levels
     */
    private static int computeLevels(double maxDim, int pointSize, double szf) {
        // Finds the smallest n with pointSize × szf × 2^n ≥ maxDim. For example, 100 / 200 = 0.5,
        // and 0.5 / 0.003 ≈ 166.7, whose log2 ≈ 7.38, rounded up to 8.
        double perPoint = maxDim / pointSize;
        return (int) Math.ceil(Math.log(perPoint / szf) / Math.log(2));
    }

    private void writeTreeToFile(OctreeTree tree, File file) {
        try {
            // Opening the stream in append mode creates the file if it is missing and keeps any
            // bytes already there.
            try (PrintWriter writer =
                         new PrintWriter(
                                 new BufferedOutputStream(
                                         new FileOutputStream(file, true)))) {
                // Visits every node; nothing is written to the file
                tree.getRoot()
                        .traverse(
                                TraversalOrder.BREADTH_FIRST,
                                (node) -> {
                                    SourceFile cell = (SourceFile) node;
                                    cell.getName();
                                    long points = cell.getPointCount();
                                    return true;
                                });
            }
        } catch (IOException e) {
            Log.LOGGER.error(STRINGS[58]);
            Log.LOGGER.error(Log.stackTrace(e));
        } catch (Throwable e) {
            Log.LOGGER.error(STRINGS[57]);
            Log.LOGGER.error(Log.stackTrace(e));
        }
    }

    /**
     * <p>
     * Retrieves the list of file chunks to be read from an input path. This is very
     * dependent on the type of method used to read the data. The executors are
     * created on the first call.
     * </p>
     *
     * @return list of chunks to be processed
     */
    private synchronized List<ChunkInfo> getListing() {
        // The listing is built once and reused. The synchronized method keeps two callers from
        // building it, or the executors, at the same time.
        if (listing == null) {
            this.listing = buildListing();
        }
        ListingResult result = listing;
        List<ChunkInfo> input = result.chunks;
        // Only create the executors when getListing is first called
        if (ioExecutor == null) {
            // The I/O and index executors are created for the input listing's root, and the main
            // executor for the output directory's root.
            Path tempRoot = result.root;

            Path mainRoot = getSettings().outputDir.getRoot();

            ioExecutor = ExecutorFactory.forRoot(
                    tempRoot);
            mainExecutor =
                    ExecutorFactory.forRoot(
                            mainRoot);

            indexExecutor =
                    ExecutorFactory.forRoot(
                            tempRoot);
            tempExecutor = Executors.newSingleThreadExecutor();

            // Example: with 8 processors and reservedThreads() returning 1, reserved is 2 and
            // threads is 6. A maxThreads of 4 then cuts it to 4, and the result is never below 1.
            int reserved = ExecutorFactory.reservedThreads() + 1;
            int threads = Runtime.getRuntime().availableProcessors() - reserved;
            if (threads < 1) {
                Log.LOGGER.warn(STRINGS[18]);
                threads = 1;
            }
            // The warning is logged before the value is capped. threadCount is set only on the
            // first call, together with the executors.
            if (threads > getSettings().maxThreads) {
                Log.LOGGER.warn(
                        String.format(
                                STRINGS[59],
                                threads,
                                reserved,
                                getSettings().maxThreads,
                                reserved));
                threads = getSettings().maxThreads;
            }
            threadCount = threads;
        }
        return input;
    }

    /**
     * Appends a string to the file whose name is built from the given parts
     *
     * @param name   path prefix of the file
     * @param ext    name part appended to the prefix
     * @param append String to append to file
     */
    public static void appendToLog(String name, String ext, String append) {
        try {
            // The file name is the name, then the ext part, then a fixed suffix, joined with no
            // separator. The writer opens in append mode, so each call adds to the end of the
            // file.
            BufferedWriter bf =
                    new BufferedWriter(
                            new FileWriter(
                                    new StringBuilder(String.valueOf(name))
                                            .append("")
                                            .append(ext)
                                            .append(STRINGS[26])
                                            .toString(),
                                    true));
            bf.append(append);
            bf.close();
        } catch (Exception e) {
            // Any failure to write the log is only logged at debug level, so a log problem never
            // stops the build.
            Log.LOGGER.debug(Log.stackTrace(e));
        }
    }

    /**
     * Thread task that drains the chunk queue into per-node entries and flushes
     * entries to disk once enough data is buffered
     */
    private static boolean processQueue(
            CountDownLatch latch,
            Queue<FileSecurity> queue,
            ArrayList<FileSecurity> pending,
            IndexBuilder builder,
            AtomicBoolean indexingComplete,
            BuildConfig c,
            ModelFuture<OctreeTree> cx,
            ProgressSink sink,
            Consumer<String> consumer) {
        try {
            // Collects points per cell between flushes. Each cell has at most one entry here at a
            // time, and flushed entries are removed from the map.
            Map<SourceFile, IndexEntry> entries = new HashMap<>();
            String ext = c.outputDir.toString();
            long startTime = System.currentTimeMillis();
            long total = 0;
            int flushes = 0;
            long statTimer = 0;
            long accumulator = 0;
            // A single scratch array the size of a full chunk is reused by every distribute call,
            // so no new array is allocated per chunk.
            byte[] buffer = new byte[CHUNK_CAPACITY * c.chunkSizer.bytesPerPoint()];

            /* Main loop for spooling chunks from the queue */
            while (true) {
                // Only exits when the reader has finished and nothing is left in the queue, so
                // buffers added just before the flag was set are still drained. reportStats writes
                // whatever entries remain.
                if (indexingComplete.get() && queue.isEmpty()) {
                    reportStats(queue, c, cx, consumer, entries);
                    return true;
                }

                try {
                    long waitStart = System.nanoTime();

                    // poll does not block. An empty queue sends the loop straight back to the exit
                    // check, so this task spins while it waits for the reader.
                    FileSecurity chunk = queue.poll();
                    if (chunk == null) {
                        continue;
                    }

                    // A buffer marked started announces a new input file to the log file, the
                    // consumer and the sink before its points are distributed.
                    if (chunk.started) {
                        String evt = STRINGS[15] + chunk.name;

                        appendToLog(ext, STRINGS[16], evt + "\n");
                        Log.LOGGER.debug(evt + "\n");
                        consumer.accept(evt);
                        sink.markStarted(chunk.name);
                    }

                    statTimer += (System.nanoTime() - waitStart);

                    long putStart = System.nanoTime();

                    // Write the points to a map of entries that
                    // correspond to leaf nodes
                    int written = chunk.distribute(entries, buffer);

                    if ((written + chunk.getSkippedBytes()) != chunk.getTotalBytes()) {
                        System.out.println();
                    }

                    accumulator += (System.nanoTime() - putStart);

                    // total counts bytes distributed since the last flush, and flush writes add to
                    // it as well.
                    total += written;

                    flushes++;
                    // Skipped bytes feed the density figure, and bytesQueued records the full size
                    // of each chunk seen.
                    bytesFlushed += chunk.getSkippedBytes();
                    bytesQueued += chunk.getTotalBytes();

                    // A buffer marked finished reports that its input file is complete. That
                    // happens after its points are distributed and before the buffer goes back to
                    // the pool.
                    if (chunk.finished) {
                        appendToLog(
                                ext,
                                STRINGS[2],
                                STRINGS[70] + chunk.name + "\n");
                        Log.LOGGER.debug(
                                STRINGS[33] + chunk.name + "\n");
                        consumer.accept(STRINGS[33] + chunk.name);
                    }

                    // Return the buffer to the pending list
                    addIfUnderLimit(
                            pending,
                            builder.getBatchLimit(),
                            chunk);

                    // With the 10000 ms window, a steady stream of chunks flushes about every 10
                    // seconds, while an empty queue flushes after every chunk.
                    long endTime = System.currentTimeMillis();

                    // Only flush once the queue is empty or the time
                    // threshold has passed
                    if (!queue.isEmpty()
                            && endTime <= (startTime + 10000L)) {
                        continue;
                    }
                    // Convert duration into seconds
                    double seconds = ((double) (endTime - startTime)) / 1000;
                    int megabytes = (int) (total / 1048576L);

                    flushes = 0;

                    total = 0;

                    startTime = endTime;

                    // The entries are snapshotted and sorted by IndexEntry's natural order, and
                    // writing starts from the front of that order.
                    List<IndexEntry> values = new ArrayList<>(entries.values());

                    Collections.sort(values);
                    Deque<IndexEntry> ordered = new ArrayDeque<>(values);

                    // qSize is the sum of getCount over all buffered entries, and that sum is what
                    // is compared with MAX_CHUNK_BYTES.
                    long qSize = values.stream().mapToLong(IndexEntry::getCount).sum();

                    /*
                     * Write entries out until the buffered size is below the limit
                     */
                    long sum = 0;
                    int ct = 0;
                    // Writes entries until what stays buffered is at most 10 MiB. For example,
                    // entries of 6, 5 and 3 MiB in that order sum to 14 MiB, so only the 6 MiB
                    // entry is written and 8 MiB stays in the map.
                    while (qSize > MAX_CHUNK_BYTES) {
                        IndexEntry entry = ordered.remove();
                        int writeLength = entry.getCount();

                        total += writeLength;
                        totalBytesProcessed += writeLength;

                        qSize -= writeLength;

                        FileSecurity.writeEntry(
                                entry.getOwner(), null, entry);

                        // Removing the written entry only when it is still mapped to its owner
                        // means the next chunk starts a fresh entry for that cell.
                        entries.remove(entry.getOwner(), entry);
                        ct++;
                        sum += writeLength;
                    }

                } catch (IOException e) {
                    // An error on one chunk is logged and the loop goes on with the next one, so
                    // one bad chunk does not stop the drain.
                    Log.LOGGER.error(STRINGS[72]);
                    Log.LOGGER.error(Log.stackTrace(e));
                } catch (Exception e) {
                    Log.LOGGER.error(STRINGS[52]);
                    Log.LOGGER.error(Log.stackTrace(e));
                }
            }

        } catch (Throwable e) {
            // Only a Throwable that escapes the loop ends the task. It returns false, and the
            // finally block still counts down the latch so that runIndexing does not wait forever.
            Log.LOGGER.error(STRINGS[80]);
            Log.LOGGER.error(Log.stackTrace(e));
            return false;

        } finally {
            // Signal this async task is complete
            latch.countDown();
        }
    }

    /**
     * Writes out the remaining entries and reports timing and totals.
     */
    private static void reportStats(
            Queue<FileSecurity> rowBuffers,
            BuildConfig userSettings,
            ModelFuture<OctreeTree> context,
            Consumer<String> consumer,
            Map<SourceFile, IndexEntry> map)
            throws IOException, FileNotFoundException {
        // Called once the queue is seen empty after the reader finished. It writes all remaining
        // entries through writeOutput and then reports timing and totals.
        long started = System.currentTimeMillis();
        List<IndexEntry> values = new ArrayList<>(map.values());
        long totalBytes = values.stream().mapToLong(IndexEntry::getCount).sum();
        Log.LOGGER.debug(
                String.format(
                        STRINGS[32],
                        totalBytes,
                        values.size()));

        // writeOutput both fills the context's leaf table and writes the model file. The timing
        // below covers both.
        writeOutput(userSettings, context, values);
        Duration diff =
                Duration.ofMillis(System.currentTimeMillis() - started);
        Log.LOGGER.debug(String.format(STRINGS[38], diff.toString()));
        consumer.accept(String.format(STRINGS[76], diff.toString()));
        Log.LOGGER.debug(
                String.format(STRINGS[63], totalBytesProcessed));
        consumer.accept(String.format(STRINGS[97], totalBytesProcessed));
        Log.LOGGER.debug(String.format(STRINGS[20], totalBytesProcessed / 20));

        consumer.accept(String.format(STRINGS[9], totalBytesProcessed / 20));
        // Since this runs only after the queue was seen empty, the size reported here is normally
        // zero.
        Log.LOGGER.debug(String.format(STRINGS[7], rowBuffers.size()));
        consumer.accept(String.format(STRINGS[90], rowBuffers.size()));
    }

    private static void writeIndexFiles(BuildConfig cfg, List<IndexEntry> entries)
            throws IOException, FileNotFoundException {
        // Writes two files. The index file gets one text line per small entry with its name,
        // offset and length, and the location file gets the entry bytes back to back.
        File indexFile = cfg.outputDir.resolve(STRINGS[66]).toFile();

        File idxLocFile = cfg.outputDir.resolve(STRINGS[92]).toFile();
        Defaults.prepareFile(idxLocFile);
        Defaults.prepareFile(indexFile);
        try (PrintWriter idxWriter =
                     new PrintWriter(
                             new BufferedOutputStream(new FileOutputStream(indexFile)))) {
            try (BufferedOutputStream locContents =
                         new BufferedOutputStream(
                                 new FileOutputStream(idxLocFile))) {
                // The offset is a running sum of the bytes of entries actually written. For
                // example, entries of 100 and 40 bytes get offsets 0 and 100, and the offset ends
                // at 140.
                long offset = 0L;
                for (IndexEntry entry : entries) {
                    int numBytes = entry.getCount();
                    totalBytesProcessed += numBytes;

                    SourceFile cell = entry.getOwner();

                    long numPoints = cell.getPointCount();
                    // Entries whose file exists or that hold too many points
                    // are written through the chunk buffer instead
                    if (cell.getFile().exists() || numPoints > cfg.maxLeafPoints) {
                        // These entries go through FileSecurity.writeEntry and do not move the
                        // offset, so the index lines only cover bytes that are in the location
                        // file.
                        FileSecurity.writeEntry(
                                cell, null, entry);
                        continue;
                    }
                    idxWriter.printf(
                            STRINGS[94],
                            cell.getName(),
                            offset,
                            numBytes);
                    entry.writeTo(locContents);
                    offset += numBytes;
                }
                locContents.flush();
            }
        }
    }

    /**
     * Writes the model output file for the remaining entries and logs an error
     * when the resulting file length differs from the bytes written.
     */
    private static void writeOutput(
            BuildConfig userSettings, ModelFuture<OctreeTree> context, List<IndexEntry> entries)
            throws IOException, FileNotFoundException {
        // The model file name comes from the chunk sizer's format, inside the output directory.
        File statistics = userSettings.outputDir
                .resolve(userSettings.chunkSizer.getFormat().getFileName())
                .toFile();

        Defaults.prepareFile(statistics);
        Log.LOGGER.info(STRINGS[41] + statistics);
        long written;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(statistics))) {
            ByteArrayOutputStream leafData = new ByteArrayOutputStream();

            // The context is switched to index mode before the leaf table is built and the model
            // is written.
            context.writeMode = ModelFuture.INDEX_MODE;
            // Builds the leaf table in memory and sends the larger entries to writeEntry. The leaf
            // bytes themselves are written later by leafWriter.
            WriteStats stats = writeEntries(entries, userSettings.maxLeafPoints, leafData);

            long totalBytes = stats.totalBytes;
            context.leafCount = (int) stats.entryCount;
            context.leafData = leafData;
            context.totalBytes = totalBytes;

            // leafWriter goes over the same list with the same skip test as writeEntries, so the
            // leaf bytes come out in the same order as the offsets in the leaf table.
            context.leafWriter = () -> {
                long leafBytes = 0;
                try {
                    for (IndexEntry entry : entries) {
                        int len = entry.getCount();

                        SourceFile cell = entry.getOwner();
                        long numPts = cell.getPointCount();
                        // The skip test matches writeEntries. These entries were already written
                        // there, so they take no space in this stream.
                        if ((cell.getFile().exists()
                                || numPts > userSettings.maxLeafPoints)) {
                            continue;
                        }
                        entry.writeTo(out);
                        leafBytes += len;
                    }
                } catch (IOException e) {
                    Log.LOGGER.debug(Log.stackTrace(e));
                }
                return leafBytes;
            };

            // prepare runs after all the leaf fields and leafWriter are set, and write then sends
            // the model to out.
            context.prepare();
            written =
                    context.write(
                            out,
                            (value) -> {
                            });
            Log.LOGGER.info(
                    new StringBuilder(STRINGS[45])
                            .append(written)
                            .append(STRINGS[60])
                            .toString());
        }

        // Check if the file size matches the bytes written
        long fileLength = statistics.length();

        // The file length is read after try-with-resources has closed the stream, so all buffered
        // bytes are on disk when the sizes are compared.
        if (written != fileLength) {
            // A mismatch gets one of two messages, depending on whether the file is larger than
            // the configured maxFileSize.
            if (fileLength > context.settings.maxFileSize) {
                Log.LOGGER.error(
                        new StringBuilder(STRINGS[4])
                                .append(written)
                                .append(Integer.MAX_VALUE)
                                .append(STRINGS[51])
                                .append(STRINGS[28])
                                .append(fileLength)
                                .append(STRINGS[65])
                                .toString());
            } else {
                Log.LOGGER.error(
                        new StringBuilder(STRINGS[86])
                                .append(written)
                                .append(STRINGS[79])
                                .append(fileLength)
                                .append(STRINGS[82])
                                .toString());
            }
        }
    }

    /**
     * Writes the leaf table for entries small enough to be kept in the index;
     * all other entries are written through the chunk buffer.
     *
     * @param entries       entries to write
     * @param max           the maximum number of points for an entry to be kept in
     *                      the leaf table
     * @param leafStreamOut byte output stream receiving the leaf table
     * @return total bytes and number of entries in the leaf table
     * @throws IOException
     */
    private static WriteStats writeEntries(
            List<IndexEntry> entries,
            long max,
            ByteArrayOutputStream leafStreamOut)
            throws IOException {
        // Example: two small entries of 100 and 40 bytes produce two 16-byte records, (id, 0, 100)
        // and (id, 100, 40). The result is 140 total bytes and 2 entries.
        DataOutputStream leafStream = new DataOutputStream(leafStreamOut);
        int numLeaves = 0;
        long fileIndex = 0;

        for (IndexEntry entry : entries) {
            int numBytes = entry.getCount();
            totalBytesProcessed += numBytes;

            SourceFile cell = entry.getOwner();

            long numPoints = cell.getPointCount();
            if (cell.getFile().exists() || numPoints > max) {
                FileSecurity.writeEntry(cell, null,
                        entry);
                continue;
            }

            // Each record is an 8-byte cell id, a 4-byte offset and a 4-byte length. The offset is
            // narrowed to int, so it holds exact values only up to Integer.MAX_VALUE.
            leafStream.writeLong(cell.getId());
            leafStream.writeInt((int) fileIndex);
            leafStream.writeInt(numBytes);
            fileIndex += numBytes;
            numLeaves++;
        }
        // totalBytes is the size of the leaf data only. Entries sent to writeEntry are not counted
        // here, though they were added to totalBytesProcessed.
        return new WriteStats(
                fileIndex, numLeaves);
    }

    /**
     * Builds the input listing asynchronously
     *
     * @return future holding the listing
     */
    public CompletableFuture<ListingResult> prepareAsync() {
        // Runs on the common fork-join pool. The result is not stored in listing, so a later
        // getListing call lists the input again.
        return CompletableFuture.supplyAsync(this::buildListing);
    }

    private ListingResult buildListing() {
        IndexType indexType = getIndexType();
        List<ChunkInfo> input = indexType.listChunks(this, getSettings());
        // An empty listing returns a result with null chunks and root.
        if (input.isEmpty()) {
            return new ListingResult(null, null);
        }

        Path dir;
        // PTS and LOCATORS take the root of the input directory, and E57 takes the root of the
        // first input file's path. Any other type gets a null root.
        switch (indexType) {
            case PTS:
            case LOCATORS:
                dir = getSettings().inputDir.getRoot();
                break;
            case E57:
                dir = getSettings().inputFiles.get(0).getFile().toPath().getRoot();
                break;
            default:
                dir = null;
                break;
        }
        return new ListingResult(input, dir);
    }

    /**
     * Launches the program on the command line.
     *
     * @param args options that override the default settings
     */
    public static void main(String[] args) {
        // Asks for an input path that exists and an output path that is missing or an empty
        // directory, fills default settings, applies the arguments, runs the build and waits for a
        // key before exiting.
        double launchTime = System.currentTimeMillis();

        Setup.initialize();

        InputStreamReader streamReader =
                new InputStreamReader(System.in);
        BufferedReader reader =
                new BufferedReader(streamReader);

        Path input = null;

        // Loop will only terminate when an existing input path is given
        while (input == null) {
            // Keeps asking until the entered path exists. An invalid path prints a message, and a
            // read error is logged and the prompt repeats.
            System.out.println(STRINGS[87]);

            String line = "";
            try {
                input = Paths.get(reader.readLine());
                if (!input.toFile().exists()) {
                    System.out.println(STRINGS[96]);
                    input = null;
                }

            } catch (InvalidPathException e) {
                System.out.println(STRINGS[6]);
                input = null;
            } catch (IOException e) {
                Log.LOGGER.debug(Log.stackTrace(e));
            }
        }

        Path output = null;

        // Loop will only terminate when the output path is missing or an empty directory
        while (output == null) {
            System.out.println(STRINGS[84]);

            String line = "";
            try {
                output = Paths.get(reader.readLine());
                // A path that exists and holds at least one entry is refused. A missing path or an
                // empty directory is accepted.
                if (output.toFile().exists() && output.toFile().listFiles().length > 0) {
                    System.out.println(STRINGS[73]);
                    output = null;
                }

            } catch (InvalidPathException e) {
                System.out.println(STRINGS[11]);
                output = null;
            } catch (IOException e) {
                Log.LOGGER.debug(Log.stackTrace(e));
            }
        }

        /* Defaults */
        final BuildConfig settings = new BuildConfig();

        // These defaults apply first, so any option given on the command line overrides them in
        // parseArgs.
        settings.inputFiles = null;
        settings.outputDir = output;
        settings.prefix = "";
        settings.inputDir = input;
        settings.offset = new Range(0.0, 0.0);
        settings.setLevels(50);
        settings.minValue = 0.0;
        settings.filter = Filter2.DEFAULT;
        settings.filterMode = FilterMode.octreeFilterPointQuality;
        settings.sizeFactor = 0.003F;
        settings.minSizeFactor = 0.001F;
        settings.decimation = 4;
        settings.minSampleDensity = 2;
        settings.quantization = 1;
        settings.transpose = true;
        settings.maxLeafPoints = 200;
        settings.pointSize = 200;
        settings.merge = true;

        // Two processors are kept free by default. getListing then caps the reader threads to this
        // value.
        settings.maxThreads =
                Runtime.getRuntime().availableProcessors() - 2;

        // Only points whose index is not -1 pass the filter.
        settings.pointFilter = (point) -> (point.getIndex() != -1);
        settings.indexType = IndexType.LOCATORS;
        settings.timestamp = new Date();

        // The arguments are parsed after the defaults and before the builder is created, so the
        // builder sees the final settings.
        parseArgs(settings, args);

        IndexBuilder builder =
                new IndexBuilder(settings);

        ProgressSink sink = new ProgressSink();

        Runnable console =
                () -> {
                };

        // The scheduled task first runs after 10 seconds and then every 100 ms. It is cancelled
        // once the build completes.
        ScheduledFuture<?> future =
                Executors.newSingleThreadScheduledExecutor()
                        .scheduleAtFixedRate(
                                console,
                                10000L,
                                100L,
                                TimeUnit.MILLISECONDS);

        CountDownLatch latch = new CountDownLatch(1);
        // The latch is counted down when the build future completes, whether it succeeds or fails,
        // so main always continues.
        builder.runAsync(sink, System.out::println).whenComplete((result, error) -> latch.countDown());

        try {
            latch.await();
        } catch (InterruptedException e) {
            // Reset the interrupted flag.
            Thread.currentThread().interrupt();
        }
        String elapsed = DateFormats.formatElapsed(Log.startTime);
        // cancel(false) lets a run already in progress finish but schedules no more runs.
        future.cancel(false);
        System.out.println(STRINGS[10]);
        Log.LOGGER.info(STRINGS[93] + elapsed);
        System.out.printf(STRINGS[62]);

        try {
            // Waits for one character from standard input before exiting.
            reader.read();
        } catch (IOException e) {
            Log.LOGGER.error(Log.stackTrace(e));
        }
        // System.exit ends the process even though executor threads that were never shut down are
        // still alive.
        System.exit(0);
    }

    /**
     * Parses input arguments and sets fields in settings
     *
     * @param settings
     * @param args
     */
    private static void parseArgs(BuildConfig settings, String[] args) {
        // Options that take a value read the next argument and move past it. A value that fails to
        // parse prints a message and leaves the setting unchanged.
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if (arg.equals(STRINGS[43])) {
                try {
                    settings.setLevels(Integer.parseInt(args[++i]));
                } catch (NumberFormatException e) {
                    System.out.println(STRINGS[83] + args[i]);
                }
            } else if (arg.equals(STRINGS[27])) {
                // These flags toggle the current value, so giving the same flag twice restores the
                // default.
                settings.transpose = !settings.transpose;
            } else if (arg.equals(STRINGS[54])) {
                try {
                    settings.pointSize = Integer.parseInt(args[++i]);
                } catch (NumberFormatException e) {
                    System.out.println(STRINGS[46] + args[i]);
                }
            } else if (arg.equals(STRINGS[68])) {
                try {
                    settings.sizeFactor = Float.parseFloat(args[++i]);
                } catch (NumberFormatException e) {
                    System.out.println(STRINGS[61] + args[i]);
                }
            } else if (arg.equals(STRINGS[34])) {
                settings.merge = !settings.merge;
            }
        }
    }

    /**
     * Process-wide mode flag, set to 88 during class initialization.
     */
    public static void setMode(int value) {
        mode = value;
    }

    public static int getMode() {
        return mode;
    }

    /**
     * Returns 59 only when mode is 0 and 0 for any other mode.
     */
    public static int getModeComplement() {
        if (getMode() == 0) {
            return 59;
        }
        return 0;
    }
}
