package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * Receives an index build's progress: the part of the points read and the part written, and the files begun.
 */
public class ProgressSink implements BiConsumer<Float, Float> {

    /**
     * Both fields are volatile so a reader on another thread sees the latest values without
     * locking. They are set one after the other, so a reader can catch one new value beside an old
     * one.
     */
    private volatile float progress;
    private volatile float written;
    private final List<String> started = new ArrayList<>();

    @Override
    public void accept(Float progress, Float written) {
        this.progress = progress;
        this.written = written;
    }

    /** Notes that the points of the file <code>name</code> have begun to come in. */
    public synchronized void markStarted(String name) {
        started.add(name);
    }

    public float getProgress() {
        return progress;
    }

    public float getWritten() {
        return written;
    }

    /**
     * A copy, so a caller can walk it while markStarted keeps adding names.
     */
    public synchronized List<String> getStarted() {
        return new ArrayList<>(started);
    }
}
