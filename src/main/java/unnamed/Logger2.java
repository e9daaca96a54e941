package unnamed;

import java.util.function.BiConsumer;

/**
 * The log of one task: its lines go to the program's log under the task's name, and it takes the task's
 * progress (a fraction, below 0 while unknown) with the step's text.
 */
public class Logger2 implements BiConsumer<Float, String> {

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

    /** Logs <code>text</code> as information. */
    public void log(String text) {
        info(text);
    }
}
