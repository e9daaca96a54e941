package unnamed;

/**
 * The item a search found nearest to a point, and its distance.
 */
public class Hit {

    public final int index;
    public final Item item;
    public final double distance;

    public Hit(int index, Item item, double distance) {
        this.index = index;
        this.item = item;
        this.distance = distance;
    }

    /** The items of the hit: the one item found. */
    public java.util.List<Item> getPoints() {
        // A new list each call, so callers may change it.
        java.util.List<Item> points = new java.util.ArrayList<>();
        points.add(item);
        return points;
    }

    // where a ray met a face (see ShapeBase.Face)

    private geometry.Point32 position;
    private int normal;
    private geom.Matrix3 transform;
    /**
     * 0 until set, the same value as black.
     */
    private int color;

    public void setPosition(geometry.Point32 position) {
        this.position = position;
    }

    public geometry.Point32 getPosition() {
        return position;
    }

    /** Same as {@link #getPosition()}. */
    public geometry.Point32 getPoint() {
        return position;
    }

    /** Sets the normal there, packed as {@link Normals#encode} packs it (10 bits a component). */
    public void setNormal(int packed) {
        normal = packed;
    }

    /** The normal there, unpacked; null where none was set. */
    public geom.Point3 getNormal() {
        // 0 stands for "no normal", so a packed value of 0 reads as unset.
        if (normal == 0) {
            return null;
        }
        // 10 bits a component, matching setNormal.
        double[] n = Normals.decode(normal, 10);
        return new geom.Point3((float) n[0], (float) n[1], (float) n[2]);
    }

    /** Sets the transform the position is given in. */
    public void setTransform(geom.Matrix3 transform) {
        this.transform = transform;
    }

    public geom.Matrix3 getTransform() {
        return transform;
    }

    /** Sets the colour the ray sees there (RGB). */
    public void setColor(int rgb) {
        color = rgb;
    }

    public int getColor() {
        return color;
    }
}
