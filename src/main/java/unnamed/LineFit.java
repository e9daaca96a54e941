package unnamed;

import java.util.List;

import geometry.Point32;
import geometry.Vector3;

import org.jogamp.vecmath.Matrix3d;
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
        if (points.size() < 2) {
            return null;
        }
        double cx = 0, cy = 0, cz = 0;
        for (Object o : points) {
            Tuple3d p = (Tuple3d) o;
            cx += p.x;
            cy += p.y;
            cz += p.z;
        }
        int n = points.size();
        cx /= n;
        cy /= n;
        cz /= n;
        Matrix3d cov = new Matrix3d();
        for (Object o : points) {
            Tuple3d p = (Tuple3d) o;
            double[] d = {p.x - cx, p.y - cy, p.z - cz};
            for (int r = 0; r < 3; r++) {
                for (int c = 0; c < 3; c++) {
                    cov.setElement(r, c, cov.getElement(r, c) + d[r] * d[c]);
                }
            }
        }
        // the main axis by power iteration
        Vector3 axis = new Vector3(1, 1, 1);
        for (int k = 0; k < 100; k++) {
            cov.transform(axis);
            if (axis.length() == 0) {
                axis.set(1, 0, 0);
                break;
            }
            axis.normalize();
        }
        LineFit fit = new LineFit();
        fit.origin = new Point32(cx, cy, cz);
        fit.center = axis;
        double sum = 0;
        for (Object o : points) {
            Tuple3d p = (Tuple3d) o;
            Vector3 d = new Vector3(p.x - cx, p.y - cy, p.z - cz);
            double along = d.dot(axis);
            sum += d.lengthSquared() - along * along;
        }
        fit.residual = sum / n;
        return fit;
    }
}
