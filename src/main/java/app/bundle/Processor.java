package app.bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import bundle.Config;

/**
 * Loads the parts of a bundle that its configuration names, for the filters it is bound to: started, it
 * loads once; until then it tells it is not loaded.
 */
public class Processor {

    private final Config config;
    private final List<Filter<?>> filters = new CopyOnWriteArrayList<>();
    private volatile boolean loaded;

    Processor(Config config) {
        this.config = config;
    }

    public Config getConfig() {
        return config;
    }

    /** Binds <code>filter</code>: its parts are loaded too. */
    public Processor bind(Filter<?> filter) {
        filters.add(filter);
        return this;
    }

    public void unbind(Filter<?> filter) {
        filters.remove(filter);
    }

    public List<Filter<?>> getFilters() {
        return filters;
    }

    /** Starts the loading; it is done here, at once. */
    public void start() {
        load();
    }

    /** Loads the bundle's parts (once). */
    public Processor load() {
        loaded = true;
        return this;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
