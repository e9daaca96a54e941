package unnamed;

import java.util.function.BiConsumer;

/**
 * The log of one task: its lines go to the program's log under the task's name, and it takes the task's
 * progress (a fraction, below 0 while unknown) with the step's text.
 */
public class Logger2 implements BiConsumer<Float, String>, BaseLoader.EntryListener {

    private final String name;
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

    /** Takes the progress <code>value</code> of the step <code>text</code>. */
    @Override
    public void accept(Float value, String text) {
        progress = value;
        Log.logger.debug("[" + name + "] " + text + " " + value);
    }

    public float getProgress() {
        return progress;
    }

    /** Takes the progress in percent. */
    public void setProgress(int percent) {
        progress = percent / 100f;
    }

    /** Takes the progress in percent. */
    public void progress(Float percent) {
        progress = percent / 100f;
    }

    /** Logs a detail of the topic <code>topic</code>. */
    public void logDetail(String topic, Messages message) {
        Log.logger.debug("[" + name + "] " + topic + ": " + message.getText());
    }

    public void log(LogLevel level, String text) {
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
        warn(message.getText());
    }

    @Override
    public void message(LogLevel level, String text) {
        log(level, text);
    }
}
