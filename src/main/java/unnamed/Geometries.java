package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.TriangleArray;
import org.jogamp.vecmath.Point3f;

import geometry.Point33;
import geometry.Vector3;

/** The triangles of a prism: a polygon and its copy <code>height</code> along its normal, and the sides between. */
public final class Geometries {

    private Geometries() {
    }

    /**
     * The prism's faces, numbered as a thick polygon numbers them: 0 the base, 1 to n the sides, n + 1 the top; only
     * those of <code>parts</code> (all for null). Holes are not cut out.
     */
    public static List<Geometry> build(List<Point33> outer, List<?> holes, float height, List<Integer> parts) {
        List<Geometry> faces = new ArrayList<>();
        // Fewer than three points, or no normal, give an empty list rather than an error.
        if (outer == null || outer.size() < 3) {
            return faces;
        }
        Vector3 n = PolygonCenter.normal(outer);
        if (n == null) {
            return faces;
        }
        int count = outer.size();
        List<Point3f> top = new ArrayList<>();
        for (Point33 p : outer) {
            // Each point moved height along the normal; a negative height puts the top below the
            // base.
            top.add(new Point3f((float) (p.x + height * n.x), (float) (p.y + height * n.y), (float) (p.z + height * n.z)));
        }
        List<Point3f> base = new ArrayList<>();
        for (Point33 p : outer) {
            base.add(new Point3f(p));
        }
        if (parts == null || parts.contains(0)) {
            faces.add(fan(base));
        }
        for (int i = 0; i < count; i++) {
            if (parts == null || parts.contains(1 + i)) {
                // The last side wraps to point 0: with 4 points, side 4 joins points 3 and 0.
                int j = (i + 1) % count;
                // Each side is a quad split into two triangles along the diagonal from base i to
                // top j.
                faces.add(triangles(base.get(i), base.get(j), top.get(j), base.get(i), top.get(j), top.get(i)));
            }
        }
        // The top's number is count + 1, so it moves with the polygon's point count.
        if (parts == null || parts.contains(count + 1)) {
            faces.add(fan(top));
        }
        return faces;
    }

    private static Geometry fan(List<Point3f> ring) {
        List<Point3f> corners = new ArrayList<>();
        // A fan from point 0: n points give n - 2 triangles, each sharing point 0.
        for (int i = 1; i + 1 < ring.size(); i++) {
            corners.add(ring.get(0));
            corners.add(ring.get(i));
            corners.add(ring.get(i + 1));
        }
        return triangles(corners.toArray(new Point3f[0]));
    }

    private static Geometry triangles(Point3f... corners) {
        // Only coordinates are set, no normals or colours.
        TriangleArray array = new TriangleArray(corners.length, GeometryArray.COORDINATES);
        array.setCoordinates(0, corners);
        return array;
    }

    /** Puts the geometries on the shape, in place of its own. */
    public static void assign(Shape3D shape, List<Geometry> geometries) {
        // Removes the old geometries first, so the shape ends up holding just the given list.
        shape.removeAllGeometries();
        for (Geometry g : geometries) {
            shape.addGeometry(g);
        }
    }
}
