package unnamed;

import bench.OpenClContext;

/** The processing of the application's data on the computing device; it is its own pipeline. */
public class Processor {

    private int starts;

    public Processor getPipeline() {
        return this;
    }

    /** Starts the processing anew, on the device selected now: what was built on the old one is let go. */
    public void restart() {
        // The reset comes before the count, so starts counts only restarts whose reset returned
        // normally.
        OpenClContext.getInstance().reset();
        starts++;
    }

    /** How many times the processing was started anew. */
    public int getStarts() {
        return starts;
    }
}
