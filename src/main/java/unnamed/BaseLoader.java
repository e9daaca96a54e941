package unnamed;

import java.io.InputStreamReader;

import geometry.Matrix4;

/**
 * A loader of a project's items from a stream: it takes its settings from its properties, keeps what it made in
 * its results, and tells its log how far it has come.
 */
public abstract class BaseLoader {

    /** Told of what goes wrong while items load. */
    public interface EntryListener {
        void exception(Exception exception);

        void report(Messages message);

        void message(LogLevel level, String text);
    }

    /** The loader's settings, by name. */
    protected Properties2 properties = new Properties2();
    /** What the loader made, by name. */
    protected Properties2 results = new Properties2();
    /** The session the last load opened. */
    protected Session session;
    /** The attribute, and its value, that the items read are kept by (null for all). */
    protected String sourceKey;
    protected String sourceValue;
    /** Applied to each item read; null for none. */
    protected Matrix4 transform;
    private final Logger2 logger;

    protected BaseLoader() {
        this(new Logger2("loader", -1));
    }

    protected BaseLoader(Logger2 logger) {
        this.logger = logger;
    }

    public Logger2 logger() {
        return logger;
    }

    public Properties2 getProperties() {
        return properties;
    }

    public Properties2 getResults() {
        return results;
    }

    public void setTransform(Matrix4 transform) {
        this.transform = transform;
    }

    /** The root of the tree the loader built. */
    public abstract Object getRoot();

    /** Loads the items of the stream; the entry that holds them, or null where they couldn't be loaded. */
    public abstract EntryRef load(CountingDataInputStream input) throws Exception;

    /** Reads the loader's settings from a text. */
    public abstract void readFrom(InputStreamReader reader) throws Exception;

    /** Tells the log the part of the stream read, in percent. */
    public void reportProgress(Long position, Long total) {
        // A total of zero or less gives 0 rather than dividing by zero; 250 of 1000 gives 25. A
        // null position or total throws NullPointerException on unboxing.
        logger.setProgress(total > 0 ? (int) (100 * position / total) : 0);
    }
}
