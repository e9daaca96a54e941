package unnamed;

import c.FloatPoint;

/** Outlines as points. */
public final class Polygonizer {

    private Polygonizer() {
    }

    /** The <code>n</code> points of the circle of radius r about the frame's origin, in its x-y plane. */
    public static FloatPoint[] sampleCircle(Camera frame, double r, int n) {
        FloatPoint[] points = new FloatPoint[n];
        for (int k = 0; k < n; k++) {
            // Evenly spaced, the first on the frame's x axis, and none repeated at the end; n = 4
            // gives angles 0, π/2, π and 3π/2.
            double a = 2 * Math.PI * k / n;
            points[k] = new FloatPoint(frame.toWorld(r * Math.cos(a), r * Math.sin(a), 0.0));
        }
        return points;
    }
}
