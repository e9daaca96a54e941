package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import geometry.Point32;
import geometry.Point33;
import geometry.Vector3;

/** What a ring of points is: the order of its points and the plane it lies in. */
public class RingInfo {

    private final List<Point33> ring;
    private final Vector3 normal;

    /** The ring of the points (the flag marks a ring that is already closed: its last point repeats its first). */
    public RingInfo(List<Point33> ring, boolean closed) {
        // A closed ring drops its repeated last point so each point counts once. subList is a view
        // over the caller's list, not a new list.
        this.ring = closed && ring.size() > 1 ? ring.subList(0, ring.size() - 1) : ring;
        // Fewer than three points span no plane, so the normal stays null and the ring is invalid.
        this.normal = this.ring.size() > 2 ? PolygonCenter.normal(this.ring) : null;
    }

    /** Whether the ring spans a plane. */
    public boolean isValid() {
        return normal != null;
    }

    /** The indices of the ring's points in their order; empty for a ring that spans no plane. */
    public List<Integer> getIndices() {
        List<Integer> indices = new ArrayList<>();
        // Because isValid is in the loop test, an invalid ring gets an empty list.
        for (int k = 0; isValid() && k < ring.size(); k++) {
            indices.add(k);
        }
        return indices;
    }

    /** The frame of the ring's plane: at its first point, its z axis the normal; null for none. */
    public Camera getCamera() {
        if (!isValid()) {
            return null;
        }
        // The frame sits at the ring's first point.
        return new Camera().reoriented(new Point32(ring.get(0)), normal);
    }

    /** Writes the number of points, then each point's three coordinates. */
    public static void write(ByteBuffer output, List<Point33> points) {
        // The layout is an int count, then x, y and z as floats for each point, in the buffer's
        // byte order. That is 4 + 12n bytes, so 3 points take 40.
        output.putInt(points.size());
        for (Point33 p : points) {
            output.putFloat(p.x);
            output.putFloat(p.y);
            output.putFloat(p.z);
        }
    }
}
