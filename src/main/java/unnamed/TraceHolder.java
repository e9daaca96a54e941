package unnamed;

import geometry.Point32;
import geometry.Range;

/**
 * What one trace covers: the eye it is traced from and the extent (width, height in the scene's units)
 * seen within its angle of view.
 */
public class TraceHolder {

    final Point32 eye;
    final Range range;

    public TraceHolder(Point32 eye, Range range) {
        this.eye = eye;
        this.range = range;
    }

    /** The extent traced; null where nothing is in view. */
    public Range range() {
        return range;
    }

    @Override
    public String toString() {
        return "trace from " + eye + " over " + range;
    }
}
