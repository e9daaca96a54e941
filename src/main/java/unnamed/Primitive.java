package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Point33;

/** A flat closed outline, as the shapes' areas and unions are worked out from. */
public class Primitive {

    private final List<Point33> outline;

    public Primitive(List<? extends Point33> outline) {
        // The caller's list is copied here, so later changes to it leave the outline alone; the
        // getter hands out this copy itself.
        this.outline = new ArrayList<>(outline);
    }

    public List<Point33> getOutline() {
        return outline;
    }

    /** The area the outline encloses. */
    public double getArea() {
        geometry.Vector3 n = PolygonCenter.normal(outline);
        // An outline with no normal gives an area of 0 rather than a failure.
        if (n == null) {
            return 0.0;
        }
        double x = 0, y = 0, z = 0;
        for (int i = 0; i < outline.size(); i++) {
            Point33 a = outline.get(i);
            Point33 b = outline.get((i + 1) % outline.size());
            x += a.y * b.z - a.z * b.y;
            y += a.z * b.x - a.x * b.z;
            z += a.x * b.y - a.y * b.x;
        }
        // This is half the summed cross products, taken along the normal. For a 1 by 1 square in
        // the x-y plane, z sums to 2, so with n (0,0,1) the area is 1.
        return 0.5 * Math.abs(x * n.x + y * n.y + z * n.z);
    }
}
