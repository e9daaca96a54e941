package unnamed;

import java.util.function.BiConsumer;

/**
 * The log of one task: its lines go to the program's log under the task's name, and it takes the task's
 * progress (kept as a fraction, below 0 while unknown; given in percent) with the step's text.
 */
public class Logger2 implements BiConsumer<Float, String>, BaseLoader.EntryListener {

    private final String name;
    /**
     * Volatile: progress set by a worker thread is read by other threads without locking.
     */
    private volatile float progress;

    public Logger2(String name, float progress) {
        this.name = name;
        this.progress = progress;
    }

    @Override
    public String toString() {
        return name;
    }

    public void info(String text) {
        Log.logger.info("[" + name + "] " + text);
    }

    public void error(String text) {
        Log.logger.error("[" + name + "] " + text);
    }

    public void warn(String text) {
        Log.logger.warn("[" + name + "] " + text);
    }

    public void info(Messages message) {
        info(message.getText());
    }

    public void error(Messages message) {
        error(message.getText());
    }

    public void logException(Exception e) {
        error(Log.stackTrace(e));
    }

    /**
     * A log of the same task whose progress goes to <code>progress</code> (which may hand it on, scaled,
     * to this one); its lines go to this log.
     */
    public Logger2 wrap(BiConsumer<Float, String> progress) {
        Logger2 outer = this;
        // The new log starts at the progress this one has reached.
        return new Logger2(name, this.progress) {
            @Override
            public void accept(Float value, String text) {
                // Progress goes only to the given consumer; neither this log's progress nor the
                // new one's changes.
                progress.accept(value, text);
            }

            @Override
            public void error(String text) {
                // Errors go through the outer log, so its overrides apply; info and warn log
                // directly under the shared name.
                outer.error(text);
            }
        };
    }

    /** Takes the progress <code>value</code>, in percent, of the step <code>text</code>. */
    @Override
    public void accept(Float value, String text) {
        // Kept as a fraction: 50 percent is stored as 0.5. A null value throws on unboxing.
        progress = value / 100f;
        Log.logger.debug("[" + name + "] " + text + " " + value);
    }

    public float getProgress() {
        return progress;
    }

    /** Takes the progress in percent. */
    public void setProgress(int percent) {
        // Whole percent: 37 becomes 0.37.
        progress = percent / 100f;
    }

    /** Takes the progress in percent. */
    public void progress(Float percent) {
        // A null percent throws on unboxing.
        progress = percent / 100f;
    }

    /** Logs a detail of the topic <code>topic</code>. */
    public void logDetail(String topic, Messages message) {
        Log.logger.debug("[" + name + "] " + topic + ": " + message.getText());
    }

    public void log(LogLevel level, String text) {
        // Anything but ERROR, INFO included, is logged as info.
        if (level == LogLevel.ERROR) {
            error(text);
        } else {
            info(text);
        }
    }

    @Override
    public void exception(Exception exception) {
        logException(exception);
    }

    @Override
    public void report(Messages message) {
        // Reports are logged as warnings.
        warn(message.getText());
    }

    @Override
    public void message(LogLevel level, String text) {
        log(level, text);
    }

    /** Same as {@link #info(String)}. */
    public void log(String text) {
        info(text);
    }

    /** Sets the text of the step going on, at the progress reached. */
    public void setMessage(String text) {
        // Back to percent, since accept divides again: 0.25 is passed as 25 and stored as 0.25.
        accept(progress * 100f, text);
    }

    /** Ends the task's log: its progress is complete, or given up where <code>aborted</code>. */
    public void finish(boolean aborted) {
        // Aborting keeps the progress reached; only a normal end sets it to complete.
        accept(aborted ? progress * 100f : 100f, aborted ? "aborted" : "done");
    }
}
