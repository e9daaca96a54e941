package unnamed;

/**
 * A span of a task's progress, in percent (from, to), worked through in steps; its {@link Reporter}
 * tells how far into it the work is. (geometry.Range, a point of two coordinates, is another thing.)
 */
public class Range {

    final float from;
    final float to;
    private final Reporter reporter;

    public Range(float from, float to) {
        // One step: the whole span is a single piece of work.
        this(from, to, 1);
    }

    public Range(float from, float to, int steps) {
        this.from = from;
        this.to = to;
        // Made after from and to are set, so the reporter already sees the span.
        this.reporter = new Reporter(this, steps);
    }

    public Reporter getReporter() {
        return reporter;
    }

    /** The progress <code>fraction</code> (0 to 1) of the way through this span. */
    public float at(float fraction) {
        // From 20 to 60, fraction 0.5 gives 40. The fraction is not clamped, so 1.5 gives 80.
        return from + (to - from) * fraction;
    }
}
