package unnamed;

/**
 * Follows whether a tool is running, and logs when it starts and stops.
 */
public class StateTracker {

    private final Object owner;
    private final String name;
    private boolean running;

    public StateTracker(Object owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    public void start() {
        // The owner must not be null: start and stop log its class name.
        running = true;
        Log.logger.debug(name + " started: " + owner.getClass().getSimpleName());
    }

    public void stop() {
        running = false;
        Log.logger.debug(name + " stopped: " + owner.getClass().getSimpleName());
    }

    public boolean isRunning() {
        return running;
    }
}
