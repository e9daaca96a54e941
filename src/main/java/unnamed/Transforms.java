package unnamed;

/**
 * Moves points of the level plane (x, z; y is the height) in and out of the homogeneous 2D coordinates that
 * a page's transform works on.
 */
public final class Transforms {

    private Transforms() {
    }

    /** A point read from a page's description, as the plane's points are kept. */
    public static c.x convert(c.x point) {
        return new c.x(point.x, point.y, point.z);
    }

    /** The point (x, z) of <code>p</code> as (x, z, 1). */
    public static c.w toHomogeneous(c.w p) {
        return new c.w(p.x, p.z, 1);
    }

    /** The homogeneous point <code>p</code> back on the plane, at height 0. */
    public static c.w fromHomogeneous(c.w p) {
        return new c.w(p.x / p.z, 0, p.y / p.z);
    }
}
