package unnamed;

/**
 * The progress of a task made of parts: each part takes a share (in percent) of the whole span, and the
 * task names each part as it starts it.
 */
public class ProgressModel {

    private final Range whole;
    private final Range[] parts;
    private int index = -1;
    private Key key;

    public ProgressModel(Range whole, Range[] parts) {
        this.whole = whole;
        this.parts = parts;
    }

    /** The span of the part worked on, within the whole; the whole before the first part. */
    public Range getRange() {
        if (index < 0) {
            return whole;
        }
        Range part = parts[index];
        // Part bounds are in percent and are divided by 100 before the whole maps them.
        Range span = new Range(whole.at(part.from / 100f), whole.at(part.to / 100f));
        // Reading the range also sets it on the whole's reporter, so this getter has a side
        // effect.
        whole.getReporter().setRange(span);
        return span;
    }

    /** Starts the next part, named <code>key</code>. */
    public void setKey(Key key) {
        this.key = key;
        // The index stops at the last part, so extra keys reuse it. With no parts it stays at -1.
        index = Math.min(index + 1, parts.length - 1);
    }

    public Key getKey() {
        return key;
    }

    /** The progress reached, in percent: the start of the part worked on. */
    public float getValue() {
        return index < 0 ? whole.from : whole.at(parts[index].from / 100f);
    }
}
