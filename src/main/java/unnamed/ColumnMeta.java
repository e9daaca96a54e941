package unnamed;

/**
 * An item of an item list: a named point (x, y, z) with a number, a comment, whether it is used, and
 * whether it can be changed.
 */
public class ColumnMeta {
    int id;
    String name;
    double x;
    double y;
    double z;
    String comment;
    boolean active = true;
    boolean editable = true;
    ItemType type = ItemType.USER_DEFINED;

    /** A new item that the user makes. */
    public ColumnMeta() {
    }

    public boolean isEditable() {
        return editable;
    }

    public ItemType type() {
        return type;
    }

    /** Takes the values of <code>other</code>. */
    public void copyFrom(ColumnMeta other) {
        id = other.id;
        name = other.name;
        x = other.x;
        y = other.y;
        z = other.z;
        comment = other.comment;
        active = other.active;
        editable = other.editable;
        type = other.type;
    }

    public ColumnMeta copy() {
        ColumnMeta copy = new ColumnMeta();
        copy.copyFrom(this);
        return copy;
    }

    /** The kind of point with no coordinates of its own: value 0. */
    public static ColumnMeta defaultMeta() {
        return new ColumnMeta();
    }

    /** The kind of the points that <code>sample</code> is one of: vectors 1, other points 2. */
    public static ColumnMeta of(Object sample) {
        ColumnMeta meta = new ColumnMeta();
        meta.id = sample instanceof geometry.Vector3 ? 1 : 2;
        meta.name = sample.getClass().getSimpleName();
        return meta;
    }

    public long getValue() {
        return id;
    }

    @Override
    public String toString() {
        return name == null ? "" : name;
    }
}
