package unnamed;

import java.util.List;

import geometry.Point32;
import geometry.Vector3;

import org.jogamp.vecmath.Tuple3d;

/** The straight line fitted through points: a point on it, its direction, and how far the points lie off it. */
public class LineFit {

    /** The points' centroid. */
    public Point32 origin;
    /** The unit direction of the line (the points' main axis). */
    public Vector3 center;
    /** The mean squared distance of the points from the line. */
    public double residual;

    /** The line through the points (of doubles), every point counted; null for fewer than two. */
    public static LineFit fit(List<?> points, double tolerance, boolean normalize) {
        // One point gives no direction, so two or more are needed.
        if (points.size() < 2) {
            return null;
        }
        // the main axis: the direction of the points' largest variance
        FitResult frame = PlaneFitter.computePrincipalFrame(points, null);
        LineFit fit = new LineFit();
        fit.origin = frame.config;
        fit.center = new Vector3(frame.entries[frame.count]);
        double sum = 0;
        for (Object o : points) {
            // Every point must be a Tuple3d; any other element throws ClassCastException.
            Tuple3d p = (Tuple3d) o;
            Vector3 d = new Vector3(p.x - fit.origin.x, p.y - fit.origin.y, p.z - fit.origin.z);
            double along = d.dot(fit.center);
            // Squared distance from the line: the squared offset minus the square of its part
            // along the unit direction, e.g. (3,4,0) along x gives 25 - 9 = 16.
            sum += d.lengthSquared() - along * along;
        }
        // Divided by the number of points, so this is a mean in squared units.
        fit.residual = sum / points.size();
        return fit;
    }
}
