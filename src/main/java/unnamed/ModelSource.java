package unnamed;

import java.util.function.Consumer;

/**
 * Where the model of a scene comes from: it loads the model, telling its progress, and has it once ready.
 */
public abstract class ModelSource {

    /** Loads the model; <code>progress</code> (if any) is told the share done, from 0 to 1. */
    public abstract void load(Consumer<Float> progress);

    public abstract boolean isReady();

    public abstract Model getModel();

    /** Loads the model again. */
    public void refresh() {
        // Passes no progress listener, so a reload reports no progress.
        load(null);
    }
}
