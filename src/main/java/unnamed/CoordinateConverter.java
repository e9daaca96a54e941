package unnamed;

import geometry.Point32;

/**
 * Converts between the model's coordinates and those shown to the user: shown points are measured from the user's
 * origin, in the user's unit (a scale of model units); directions only scale.
 */
public class CoordinateConverter {
    private Point32 origin = new Point32();
    /**
     * Model values are multiplied by scale for display: with scale 1000, 1.5 shows as 1500.
     */
    private float scale = 1f;

    public void setOrigin(Point32 origin) {
        this.origin = origin;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /** The model point (or direction, when <code>point</code> is false) at shown <code>x, y, z</code>. */
    public Point32 fromDisplay(double x, double y, double z, boolean point) {
        // Scale first, then add the origin, the reverse of toDisplay: with origin (10, 0, 0) and
        // scale 2, shown x 4 is model x 12.
        Point32 p = new Point32((float) (x / scale), (float) (y / scale), (float) (z / scale));
        // Directions skip the origin, since they don't depend on where it is.
        if (point) {
            p.x += origin.x;
            p.y += origin.y;
            p.z += origin.z;
        }
        return p;
    }

    /** The shown point (or direction) of model <code>x, y, z</code>. */
    public Point32 toDisplay(double x, double y, double z, boolean point) {
        if (point) {
            x -= origin.x;
            y -= origin.y;
            z -= origin.z;
        }
        return new Point32((float) (x * scale), (float) (y * scale), (float) (z * scale));
    }
}
