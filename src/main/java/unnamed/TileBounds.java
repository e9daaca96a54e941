package unnamed;

import java.util.Objects;

/**
 * Where a page lies: its top-left and bottom-left corners on the level plane, and the pixels of its image
 * (top right, bottom right) that those corners are.
 */
public class TileBounds {

    c.x topLeft = new c.x();
    c.u topRight = new c.u();
    c.x bottomLeft = new c.x();
    c.u bottomRight = new c.u();

    public TileBounds() {
    }

    public TileBounds(TileBounds other) {
        set(other);
    }

    public void setTopLeft(c.x value) {
        topLeft = value;
    }

    public void setTopRight(c.u value) {
        topRight = value;
    }

    public void setBottomLeft(c.x value) {
        bottomLeft = value;
    }

    public void setBottomRight(c.u value) {
        bottomRight = value;
    }

    /** Takes the corners of <code>other</code> (copies of them). */
    public void set(TileBounds other) {
        topLeft = new c.x(other.topLeft.x, other.topLeft.y, other.topLeft.z);
        topRight = new c.u(other.topRight);
        bottomLeft = new c.x(other.bottomLeft.x, other.bottomLeft.y, other.bottomLeft.z);
        bottomRight = new c.u(other.bottomRight);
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
        return topLeft.equals(other.topLeft) && topRight.equals(other.topRight) && bottomLeft.equals(other.bottomLeft)
                && bottomRight.equals(other.bottomRight);
    }

    @Override
    public int hashCode() {
        return Objects.hash(topLeft, topRight, bottomLeft, bottomRight);
    }
}
