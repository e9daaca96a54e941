package unnamed;

import geom.Coord33;
import geom.CoordinateFrame;
import geom.Vector33;
import geometry.Point33;

import org.jogamp.vecmath.Point3d;

/**
 * A frame of coordinates that locations are given in, such as a project's local frame or a view's eye; one
 * without a frame gives world coordinates.
 */
public interface Camera3 {

    /** Whether this has a frame of its own. */
    default boolean hasFrame() {
        return false;
    }

    /** The frame; null when there is none. */
    default CoordinateFrame getFrame(boolean inverse) {
        return null;
    }

    /**
     * The ray through pixel (x, y): its unit <code>direction</code>, the <code>eye</code> it starts from, and
     * its points on the near (<code>near</code>) and far (<code>far</code>) planes. This frame looks straight down
     * its z axis from above, one pixel to a unit.
     */
    default void computeRay(int x, int y, int width, int height, Project project, Vector33 direction, Vector33 eye,
            Coord33 near, Coord33 far) {
        // Along -z from z = 1 to z = -1 above the pixel; width, height and project are not used.
        direction.set(0.0, 0.0, -1.0);
        eye.set(x, y, 1.0);
        near.set(x, y, 1.0);
        far.set(x, y, -1.0);
    }

    /** The world location as <code>frame</code> gives it. */
    static Vector33 toLocal(Vector33 location, Camera3 frame) {
        Point3d p = new Point3d(location);
        if (frame != null && frame.hasFrame()) {
            // The inverse frame's transform takes the point into the frame; with a null frame or
            // none, the location comes back unchanged.
            frame.getFrame(true).getToWorld().transform(p);
        }
        return new Vector33(p);
    }

    /** The world location as <code>frame</code> gives it. */
    static Geometry2.Vector3 transform(Geometry2.Vector3 location, Camera3 frame) {
        return new Geometry2.Vector3(toLocal(new Vector33(location), frame));
    }

    /** The location given in <code>frame</code>, in world coordinates. */
    static Vector33 toWorld(Point33 location, Camera3 frame) {
        Point3d p = new Point3d(location);
        if (frame != null && frame.hasFrame()) {
            // The forward frame takes the point to the world; a null frame or none leaves it
            // unchanged.
            frame.getFrame(false).getToWorld().transform(p);
        }
        return new Vector33(p);
    }

    /** Takes <code>p</code>, in place, from this frame's coordinates to the world's (to this frame's, <code>toLocal</code>). */
    default void transform(geometry.Point32 p, boolean toLocal) {
        if (hasFrame()) {
            // Changes p in place; with toLocal the inverse frame's transform is used.
            getFrame(toLocal).getToWorld().transform(p);
        }
    }

    /** The point <code>p</code> of this frame in the world (left as it is unless <code>apply</code>). */
    default geometry.Point32 toWorld(org.jogamp.vecmath.Tuple3f p, boolean apply) {
        geometry.Point32 q = new geometry.Point32(p.x, p.y, p.z);
        if (apply) {
            transform(q, false);
        }
        return q;
    }

    /** The direction <code>v</code> of this frame in the world (left as it is unless <code>apply</code>). */
    default geometry.Vector3 toWorldDirection(org.jogamp.vecmath.Tuple3d v, boolean apply) {
        geometry.Vector3 q = new geometry.Vector3(v);
        // hasFrame is checked first, since the default getFrame returns null.
        if (apply && hasFrame()) {
            getFrame(false).getToWorld().transform(q);
        }
        return q;
    }

    /** Same as {@link #toWorld(org.jogamp.vecmath.Tuple3f, boolean)}. */
    default geometry.Point32 toDisplay(org.jogamp.vecmath.Tuple3f p, boolean apply) {
        return toWorld(p, apply);
    }

    /** Same as {@link #toWorldDirection}. */
    default geometry.Vector3 toDisplayVector(org.jogamp.vecmath.Tuple3d v, boolean apply) {
        return toWorldDirection(v, apply);
    }

    /** The point <code>p</code> of this frame in the world (left as it is unless <code>apply</code>). */
    default c.DoublePoint toDisplay(org.jogamp.vecmath.Tuple3d p, boolean apply) {
        geometry.Point32 q = new geometry.Point32(p);
        if (apply) {
            transform(q, false);
        }
        return new c.DoublePoint(q);
    }

    /** Same as {@link #toWorldDirection}. */
    default geometry.Vector3 toDisplayDirection(org.jogamp.vecmath.Tuple3d v, boolean apply) {
        return toWorldDirection(v, apply);
    }
}
