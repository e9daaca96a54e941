package unnamed;

import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.TriangleArray;
import org.jogamp.vecmath.Point3f;

import geom.Matrix3;

/**
 * A cylinder standing in a frame: along the frame's y axis, its half height and radius set by
 * {@link #setGeometry}.
 */
public class CylinderItem extends Outcome {

    private static final int SEGMENTS = 24;

    private Matrix3 frame = Rotations.identity();
    private double radius;
    private double halfHeight;

    public CylinderItem(AppContext3 app, Project project) {
        super(app, project);
    }

    /**
     * A cylinder in the frame of <code>camera</code>: half sizes <code>halfX</code> and <code>halfZ</code> across
     * (its radius is the larger), <code>halfY</code> along it.
     */
    public static CylinderItem create(Camera camera, Project project, double halfX, double halfZ, double halfY, String label,
            String styleName, boolean shaded, boolean outlined, String colorKey, String fontKey, String groupKey) {
        CylinderItem item = new CylinderItem(null, project);
        item.setName(label, false);
        item.setStyleName(styleName, false);
        item.setSource(null, null, colorKey, fontKey, groupKey, false);
        // The box is centred on the frame origin, each half size running from -h to h. So the
        // radius is the larger of halfX and halfZ, and the half height is halfY.
        item.setGeometry(camera, -halfX, -halfZ, -halfY, halfX, halfZ, halfY);
        return item;
    }

    /** Places the cylinder in the frame of <code>camera</code> across the box from (x0, z0, y0) to (x1, z1, y1). */
    public void setGeometry(Camera camera, double x0, double z0, double y0, double x1, double z1, double y1) {
        frame = new Matrix3(camera.toMatrix());
        // The radius is half the wider of the two across extents. A box 2 wide and 4 deep gives
        // radius 2.
        radius = 0.5 * Math.max(x1 - x0, z1 - z0);
        halfHeight = 0.5 * (y1 - y0);
        // The size is the larger of radius and half height. Radius 2 and half height 3 give 3.
        setSize(Math.max(radius, halfHeight), false);
    }

    @Override
    public Matrix3 getWorldTransform() {
        return new Matrix3(frame);
    }

    /** The cylinder's side as triangles in its frame. */
    public Object getGeometryData() {
        if (!isValid()) {
            return null;
        }
        // Each segment has two triangles of three vertices, so 24 segments give 144 vertices. Only
        // the side is built and the ends stay open.
        TriangleArray triangles = new TriangleArray(6 * SEGMENTS, GeometryArray.COORDINATES);
        int v = 0;
        for (int s = 0; s < SEGMENTS; s++) {
            double a0 = 2.0 * Math.PI * s / SEGMENTS;
            double a1 = 2.0 * Math.PI * (s + 1) / SEGMENTS;
            Point3f b0 = new Point3f((float) (radius * Math.cos(a0)), (float) -halfHeight, (float) (radius * Math.sin(a0)));
            Point3f b1 = new Point3f((float) (radius * Math.cos(a1)), (float) -halfHeight, (float) (radius * Math.sin(a1)));
            Point3f t0 = new Point3f(b0.x, (float) halfHeight, b0.z);
            Point3f t1 = new Point3f(b1.x, (float) halfHeight, b1.z);
            // The order b0, t0, b1 and then b1, t0, t1 winds both triangles of a segment the same
            // way.
            triangles.setCoordinate(v++, b0);
            triangles.setCoordinate(v++, t0);
            triangles.setCoordinate(v++, b1);
            triangles.setCoordinate(v++, b1);
            triangles.setCoordinate(v++, t0);
            triangles.setCoordinate(v++, t1);
        }
        return triangles;
    }

    @Override
    public double computeVolume() {
        // This is πr²h with h = 2·halfHeight. Radius 1 and half height 0.5 give π.
        return Math.PI * radius * radius * 2.0 * halfHeight;
    }
}
