package unnamed;

import geometry.Matrix4;
import geometry.Vector3Base;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Vector3d;

/**
 * A right-handed orthonormal frame: an origin and three unit axes in world coordinates.
 */
public class Camera {

    private final Vector3d origin = new Vector3d();
    private final Vector3d xAxis = new Vector3d(1.0, 0.0, 0.0);
    private final Vector3d yAxis = new Vector3d(0.0, 1.0, 0.0);
    private final Vector3d zAxis = new Vector3d(0.0, 0.0, 1.0);

    public void setPosition(Tuple3d position) {
        origin.set(position);
    }

    /**
     * Sets the x and y axes; z is their cross product.
     *
     * @param orthogonalize when true, y is made perpendicular to x (y = z cross x)
     * @param normalize when true, the axes are scaled to unit length
     */
    public void setAxes(Vector3d x, Vector3d y, boolean orthogonalize, boolean normalize) {
        xAxis.set(x);
        yAxis.set(y);
        zAxis.cross(xAxis, yAxis);
        if (orthogonalize) {
            yAxis.cross(zAxis, xAxis);
        }
        if (normalize) {
            xAxis.normalize();
            yAxis.normalize();
            zAxis.normalize();
        }
    }

    /**
     * Turns the frame so that its z axis is the given normal.
     *
     * @param keepX when true, x stays as close to the current x axis as the normal allows;
     *        otherwise x is the world axis least parallel to the normal, made perpendicular
     */
    public void setSurface(Vector3Base normal, boolean keepX) {
        Vector3d z = new Vector3d(normal.getX(), normal.getY(), normal.getZ());
        z.normalize();
        Vector3d x = new Vector3d(xAxis);
        if (!keepX || Math.abs(x.dot(z)) > 1.0 - 1e-9) {
            double ax = Math.abs(z.x), ay = Math.abs(z.y), az = Math.abs(z.z);
            x.set(ax <= ay && ax <= az ? 1.0 : 0.0, ay < ax && ay <= az ? 1.0 : 0.0, az < ax && az < ay ? 1.0 : 0.0);
        }
        x.scaleAdd(-x.dot(z), z, x);
        x.normalize();
        zAxis.set(z);
        xAxis.set(x);
        yAxis.cross(zAxis, xAxis);
    }

    /** The transform from frame to world coordinates: axes as columns, origin as translation. */
    public Matrix4 toMatrix() {
        return new Matrix4(xAxis.x, yAxis.x, zAxis.x, origin.x,
                xAxis.y, yAxis.y, zAxis.y, origin.y,
                xAxis.z, yAxis.z, zAxis.z, origin.z,
                0.0, 0.0, 0.0, 1.0);
    }

    /** Turns the frame so that its z axis points along <code>direction</code> (see {@link #setSurface}). */
    public void setDirection(geometry.Direction direction, boolean keepX) {
        setSurface(direction, keepX);
    }
}
