package unnamed;

import java.util.List;

import geometry.Point3;
import geometry.Vector3;

/**
 * A cylinder fitted to points: its parameters are (x0, y0, alpha, beta, r). The axis has the direction
 * d = (cos alpha sin beta, sin alpha sin beta, cos beta) and passes through x0 u + y0 v, where
 * u = (cos alpha cos beta, sin alpha cos beta, -sin beta) and v = (-sin alpha, cos alpha, 0) are across it;
 * r is the radius. A point's residual is its distance to the axis less the radius.
 */
public class ParamSolver extends SearchResult {

    /**
     * The kind number this fit reports through getKind.
     */
    public static final int KIND = 100004;
    private static final double STEP = 1.0E-7;

    public ParamSolver() {
        // Five parameters, in order: x0, y0, alpha, beta, r.
        setParamCount(5);
    }

    @Override
    public int getKind() {
        return KIND;
    }

    /** The parameters of the cylinder of radius <code>radius</code> around the axis from start to end. */
    public static double[] initial(Vector3 start, Vector3 end, double radius) {
        Vector3 d = new Vector3(end);
        d.sub(start);
        d.normalize();
        // Rounding in normalize can leave d.z just past 1 or -1, where acos gives NaN; the clamp
        // keeps beta in [0, pi].
        double beta = Math.acos(Math.max(-1.0, Math.min(1.0, d.z)));
        // For an axis along z, d.x and d.y are 0 and atan2(0, 0) gives alpha 0.
        double alpha = Math.atan2(d.y, d.x);
        double[] params = {0.0, 0.0, alpha, beta, radius};
        double[][] frame = frame(params);
        // x0 and y0 are the parts of start along u and v. The axis then passes through start less
        // its part along d, the axis point nearest the origin. Example: start (1, 2, 5) to end (1,
        // 2, 9) gives alpha 0, beta 0, u = (1, 0, 0), v = (0, 1, 0), x0 = 1, y0 = 2, axis point
        // (1, 2, 0).
        params[0] = start.x * frame[1][0] + start.y * frame[1][1] + start.z * frame[1][2];
        params[1] = start.x * frame[2][0] + start.y * frame[2][1] + start.z * frame[2][2];
        return params;
    }

    /** The unit axis d and the directions u and v across it, of the parameters. */
    private static double[][] frame(double[] p) {
        double ca = Math.cos(p[2]), sa = Math.sin(p[2]), cb = Math.cos(p[3]), sb = Math.sin(p[3]);
        // Rows are d, u and v. They are unit length and at right angles to each other for any
        // alpha and beta.
        return new double[][] {{ca * sb, sa * sb, cb}, {ca * cb, sa * cb, -sb}, {-sa, ca, 0.0}};
    }

    /** The unit axis of the parameters. */
    public static Point3 normalOf(double[] params) {
        double[] d = frame(params)[0];
        return new Point3(d[0], d[1], d[2]);
    }

    /** The point x0 u + y0 v the axis passes through. */
    public static Vector3 axisPoint(double[] params) {
        double[][] f = frame(params);
        return new Vector3(params[0] * f[1][0] + params[1] * f[2][0], params[0] * f[1][1] + params[1] * f[2][1],
                params[0] * f[1][2] + params[1] * f[2][2]);
    }

    /** The distance of the point to the axis. */
    private static double axisDistance(double x, double y, double z, double[] p) {
        double[][] f = frame(p);
        double px = x - (p[0] * f[1][0] + p[1] * f[2][0]);
        double py = y - (p[0] * f[1][1] + p[1] * f[2][1]);
        double pz = z - (p[0] * f[1][2] + p[1] * f[2][2]);
        // The point's part along the axis is taken away, leaving only the part across it.
        double along = px * f[0][0] + py * f[0][1] + pz * f[0][2];
        double rx = px - along * f[0][0], ry = py - along * f[0][1], rz = pz - along * f[0][2];
        return Math.sqrt(rx * rx + ry * ry + rz * rz);
    }

    @Override
    public double distance(double x, double y, double z, double[] params, double[] extra) {
        return axisDistance(x, y, z, params);
    }

    @Override
    public double residualSquared(double x, double y, double z, double[] params, double[] extra, double distance2) {
        return distance2 - params[4];
    }

    /** The derivative by central differences (the radius's is -1). */
    @Override
    public double partial(int mode, double x, double y, double z, double[] params, double[] extra, double distance2) {
        // The residual is the distance less r, so its derivative by r is exactly -1.
        if (mode == 4) {
            return -1.0;
        }
        // The clone leaves the caller's parameters unchanged while one of them is shifted.
        double[] p = params.clone();
        // Shifting by STEP each way gives a central difference, whose error shrinks with the
        // square of STEP.
        p[mode] = params[mode] + STEP;
        double up = axisDistance(x, y, z, p);
        p[mode] = params[mode] - STEP;
        double down = axisDistance(x, y, z, p);
        return (up - down) / (2.0 * STEP);
    }

    /**
     * The signed distance of the point (px, py, pz) to the surface of the cylinder of radius r around the axis
     * from a to b (outside positive); infinite for an axis of no length.
     */
    public static double distance(double px, double py, double pz, double ax, double ay, double az, double bx, double by,
            double bz, double r) {
        double dx = bx - ax, dy = by - ay, dz = bz - az;
        double len2 = dx * dx + dy * dy + dz * dz;
        // An axis from a to itself has no direction to measure across.
        if (len2 == 0.0) {
            return Double.POSITIVE_INFINITY;
        }
        double wx = px - ax, wy = py - ay, wz = pz - az;
        // t is not clamped to [0, 1]: points past a or b are measured to the infinite line through
        // them.
        double t = (wx * dx + wy * dy + wz * dz) / len2;
        double rx = wx - t * dx, ry = wy - t * dy, rz = wz - t * dz;
        return Math.sqrt(rx * rx + ry * ry + rz * rz) - r;
    }

    /**
     * The residuals of the points to the cylinder of radius <code>radius</code> whose axis goes through (x, y, z)
     * at angles alpha and beta (see the class) and reaches forward from it; NaN for points more than
     * <code>margin</code> behind (x, y, z).
     */
    public static double[] residuals(List<? extends Item> points, double x, double y, double z, double alpha,
            double beta, double margin, double radius) {
        // Only the axis direction d is needed; the radius given here does not change it.
        double[] d = frame(new double[] {0.0, 0.0, alpha, beta, radius})[0];
        double[] result = new double[points.size()];
        for (int i = 0; i < points.size(); i++) {
            Item item = points.get(i);
            double wx = item.getX() - x, wy = item.getY() - y, wz = item.getZ() - z;
            double t = wx * d[0] + wy * d[1] + wz * d[2];
            double rx = wx - t * d[0], ry = wy - t * d[1], rz = wz - t * d[2];
            // Points more than margin behind (x, y, z) get NaN. Points any distance ahead are
            // measured.
            result[i] = t < -margin ? Double.NaN : Math.sqrt(rx * rx + ry * ry + rz * rz) - radius;
        }
        return result;
    }
}
