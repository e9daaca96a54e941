package unnamed;

import java.util.Objects;
import org.jogamp.vecmath.Point2f;
import org.jogamp.vecmath.Point3f;

/**
 * Where a page lies: its top-left and bottom-left corners on the level plane, and the pixels of its image
 * (top right, bottom right) that those corners are.
 */
public class TileBounds {

    /**
     * The left corners are points on the level plane; the right ones are image pixels, in 2D.
     */
    Point3f topLeft = new Point3f();
    Point2f topRight = new Point2f();
    Point3f bottomLeft = new Point3f();
    Point2f bottomRight = new Point2f();

    public TileBounds() {
    }

    /**
     * Copies other's corners, so the two share no point objects.
     */
    public TileBounds(TileBounds other) {
        set(other);
    }

    public void setTopLeft(Point3f value) {
        // The setters keep the given point itself, not a copy.
        topLeft = value;
    }

    public void setTopRight(Point2f value) {
        topRight = value;
    }

    public void setBottomLeft(Point3f value) {
        bottomLeft = value;
    }

    public void setBottomRight(Point2f value) {
        bottomRight = value;
    }

    /** Takes the corners of <code>other</code> (copies of them). */
    public void set(TileBounds other) {
        // New points are made here, so later changes to other's corners do not reach this one.
        topLeft = new Point3f(other.topLeft.x, other.topLeft.y, other.topLeft.z);
        topRight = new Point2f(other.topRight);
        bottomLeft = new Point3f(other.bottomLeft.x, other.bottomLeft.y, other.bottomLeft.z);
        bottomRight = new Point2f(other.bottomRight);
    }

    /** Puts all corners back at the origin. */
    public void reset() {
        set(new TileBounds());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TileBounds)) {
            return false;
        }
        TileBounds other = (TileBounds) o;
        // Equal when all four corners are equal by value. hashCode uses the same four, so the two
        // agree.
        return topLeft.equals(other.topLeft) && topRight.equals(other.topRight) && bottomLeft.equals(other.bottomLeft)
                && bottomRight.equals(other.bottomRight);
    }

    @Override
    public int hashCode() {
        return Objects.hash(topLeft, topRight, bottomLeft, bottomRight);
    }
}
