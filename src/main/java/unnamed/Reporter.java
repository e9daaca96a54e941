package unnamed;

/**
 * How far the work on a {@link Range} is: the steps done of those it has, and the step worked on now.
 */
public class Reporter {

    private final Range owner;
    private int steps;
    /**
     * -1 until the first key is set; getValue reads -1 as 0.
     */
    private int done = -1;
    private Key key;
    private Range range;

    Reporter(Range owner, int steps) {
        this.owner = owner;
        // At least 1, so getValue never divides by zero.
        this.steps = Math.max(1, steps);
    }

    /** The span a finer model works through inside this one; null where none does. */
    public Range getRange() {
        return range;
    }

    void setRange(Range range) {
        this.range = range;
    }

    public void setSteps(int steps) {
        this.steps = Math.max(1, steps);
        // A new step count starts the count over, so the next key is step 0 again.
        done = -1;
    }

    /** Starts the next step, named <code>key</code>. */
    public void setKey(Key key) {
        this.key = key;
        // The value is capped at steps, so progress never passes the end. For example, with 4
        // steps the 1st to 4th keys give 0 to 3, and every later key gives 4.
        done = Math.min(done + 1, steps);
    }

    public Key getKey() {
        return key;
    }

    /** The progress reached, in percent: the start of the step worked on. */
    public float getValue() {
        // For example, 4 steps with done at 1 give the owner's point at fraction 0.25.
        return owner.at(Math.max(0, done) / (float) steps);
    }
}
