package unnamed;

/** Makes the logs of tasks. */
public final class LoggerFactory {

    private LoggerFactory() {
    }

    /** A new log of the task <code>name</code>, its progress not known yet. */
    public static Logger2 create(String name) {
        // -1 marks the progress as not known until the task reports one.
        return new Logger2(name, -1f);
    }
}
