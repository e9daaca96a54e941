package unnamed;

import geometry.Point33;

/** Samples the envelope of a surface: the rim of the disk it spans in its frame. */
public final class EnvelopeSampler {

    private EnvelopeSampler() {
    }

    /**
     * The <code>divisions</code> points of the circle about the frame's origin in its x-y plane whose diameter is
     * <code>divisions</code> steps.
     */
    public static Point33[] sample(Camera frame, double step, int divisions) {
        // The diameter is step times divisions. For example, step 0.5 with 8 divisions gives a
        // radius of 2. Zero divisions give an empty array, and a negative count throws.
        double radius = 0.5 * step * divisions;
        Point33[] points = new Point33[divisions];
        for (int k = 0; k < divisions; k++) {
            // Evenly spaced from the x axis. k stops before divisions, so the first point is not
            // repeated.
            double angle = 2 * Math.PI * k / divisions;
            points[k] = new Point33(frame.pointAt(radius * Math.cos(angle), radius * Math.sin(angle), 0.0));
        }
        return points;
    }
}
