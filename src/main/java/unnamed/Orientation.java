package unnamed;

/**
 * An axis-aligned box in world coordinates.
 */
public class Orientation {

    private geometry.Vector3 primaryVector = new geometry.Vector3();
    private geometry.Vector3 secondaryVector = new geometry.Vector3();
    /**
     * Counts calls to setVector: the first call sets the primary vector, and every later call
     * overwrites the secondary one.
     */
    private int vectorsSet;

    /** Sets the primary direction, and on the next call the secondary one. */
    public void setVector(float x, float y, float z) {
        if (vectorsSet++ == 0) {
            primaryVector = new geometry.Vector3(x, y, z);
        } else {
            secondaryVector = new geometry.Vector3(x, y, z);
        }
    }

    public geometry.Vector3 getPrimaryVector() {
        return primaryVector;
    }

    public geometry.Vector3 getSecondaryVector() {
        return secondaryVector;
    }

    /**
     * Bounds start inverted, so the first point added sets both min and max. Until then min is
     * greater than max on every axis, which is how hasPoints and getPosition tell that a box was
     * never grown.
     */
    private final double[] min = {Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY};
    private final double[] max = {Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY};

    /** The frame the box's sides are aligned with; null for the world's axes. */
    private final Camera frame;

    public Orientation() {
        this(null);
    }

    /** A box aligned with the axes of <code>frame</code>: points added are taken into its coordinates. */
    public Orientation(Camera frame) {
        this.frame = frame;
    }

    /** Grows the box to hold the world point. */
    public void set(double x, double y, double z) {
        double[] p = {x, y, z};
        // With a frame, the point is stored in the frame's coordinates, so min and max are local.
        // getCenter and getCorners turn them back into the world.
        if (frame != null) {
            org.jogamp.vecmath.Vector3d w = new org.jogamp.vecmath.Vector3d(x, y, z);
            p = new double[] {frame.localX(w), frame.localY(w), frame.localZ(w)};
        }
        for (int k = 0; k < 3; k++) {
            min[k] = Math.min(min[k], p[k]);
            max[k] = Math.max(max[k], p[k]);
        }
    }

    /** Whether the box holds no point, or only one. */
    public boolean isEmpty() {
        // Empty means no axis has a positive size. That covers a box never grown (max below min)
        // and a single point. A flat box, say 2 by 3 by 0, is not empty.
        return !(max[0] > min[0] || max[1] > min[1] || max[2] > min[2]);
    }

    /** Grows the box to hold the items. */
    public void setItems(java.util.List<Item> items) {
        add(items);
    }

    /** Grows the box to hold the box <code>other</code>. */
    public void setOrientation(Orientation other) {
        for (int k = 0; k < 3; k++) {
            // Takes the other box's bounds as raw numbers, in whatever axes they were stored. A
            // box never grown leaves this one unchanged, since its infinite bounds never win the
            // min or max.
            min[k] = Math.min(min[k], other.min[k]);
            max[k] = Math.max(max[k], other.max[k]);
        }
    }

    /** Whether there is a box and it holds more than one point. */
    public static boolean isValid(Orientation box) {
        return box != null && !box.isEmpty();
    }

    /** The box's size along x. */
    public double getX() {
        // For a box never grown this is negative infinity (minus infinity less plus infinity).
        return max[0] - min[0];
    }

    public double getY() {
        return max[1] - min[1];
    }

    public double getZ() {
        return max[2] - min[2];
    }

    /** The centre of the box in the world. */
    public geometry.Vector3 getCenter() {
        return toWorld(0.5 * (min[0] + max[0]), 0.5 * (min[1] + max[1]), 0.5 * (min[2] + max[2]));
    }

    private geometry.Vector3 toWorld(double x, double y, double z) {
        return frame != null ? new geometry.Vector3(frame.toWorld(x, y, z)) : new geometry.Vector3(x, y, z);
    }

    /** Grows the box to hold the items (or points) of the list. */
    public void add(java.util.List<?> points) {
        for (Object p : points) {
            // Elements of any other type are passed over without error.
            if (p instanceof Item item) {
                set(item.getX(), item.getY(), item.getZ());
            } else if (p instanceof org.jogamp.vecmath.Tuple3d t) {
                set(t.x, t.y, t.z);
            } else if (p instanceof geometry.PointTuple t) {
                add(t);
            }
        }
    }

    public void add(geometry.PointTuple point) {
        set(point.getX(), point.getY(), point.getZ());
    }

    /** The size along the frame's x axis. */
    public double getWidth() {
        return getX();
    }

    public double getHeight() {
        return getY();
    }

    public double getDepth() {
        return getZ();
    }

    /** The least corner in the frame's coordinates. */
    public geometry.Vector3 getMin() {
        return new geometry.Vector3(min[0], min[1], min[2]);
    }

    public geometry.Vector3 getMax() {
        return new geometry.Vector3(max[0], max[1], max[2]);
    }

    public geometry.Point33 getSize() {
        return new geometry.Point33((float) getX(), (float) getY(), (float) getZ());
    }

    /** The eight corners: in the frame's coordinates when <code>local</code>, else in the world. */
    public geometry.Point33[] getCorners(boolean local) {
        geometry.Point33[] corners = new geometry.Point33[8];
        for (int i = 0; i < 8; i++) {
            // Bit 0 of i picks x, bit 1 picks y and bit 2 picks z. So i = 5 (binary 101) is the
            // corner (max x, min y, max z), and i = 0 is the least corner.
            double x = (i & 1) == 0 ? min[0] : max[0];
            double y = (i & 2) == 0 ? min[1] : max[1];
            double z = (i & 4) == 0 ? min[2] : max[2];
            corners[i] = new geometry.Point33(local ? new geometry.Vector3(x, y, z) : toWorld(x, y, z));
        }
        return corners;
    }

    /** Grows the box about its centre: each size by the given part of itself. */
    public void scale(double fx, double fy, double fz) {
        double[] f = {fx, fy, fz};
        for (int k = 0; k < 3; k++) {
            // f is the share of the size to add: f = 0.2 on a side of 10 adds 1 at each end,
            // giving 12. A negative f shrinks the box, and one below -1 turns it inside out.
            double grow = 0.5 * (max[k] - min[k]) * f[k];
            min[k] -= grow;
            max[k] += grow;
        }
    }

    /** Writes the least and the greatest corner. */
    public void getBounds(geometry.Point32 least, geometry.Point32 greatest) {
        least.set(min[0], min[1], min[2]);
        greatest.set(max[0], max[1], max[2]);
    }

    /** A copy of <code>box</code>, in the axes of its frame. */
    public static Orientation from(Orientation box) {
        // The copy holds the same frame object. Its bounds come through setOrientation, which on a
        // fresh box takes the other box's bounds exactly.
        Orientation copy = new Orientation(box.frame);
        copy.setOrientation(box);
        return copy;
    }

    /** The box's greatest size. */
    public double getMaxExtent() {
        return Math.max(getX(), Math.max(getY(), getZ()));
    }

    /** Moves the box's centre to <code>center</code>, keeping its sizes (an empty box becomes the point). */
    public void setCenter(geometry.Point32 center) {
        double[] c = {center.x, center.y, center.z};
        for (int k = 0; k < 3; k++) {
            // A box never grown (max below min) gets half size 0, so it collapses to the point;
            // any other box keeps its sizes.
            double half = max[k] >= min[k] ? 0.5 * (max[k] - min[k]) : 0;
            min[k] = c[k] - half;
            max[k] = c[k] + half;
        }
    }

    /** Makes the box a cube of side twice <code>half</code> about its centre. */
    public void setHalfSize(double half) {
        for (int k = 0; k < 3; k++) {
            // On a box never grown the centre is plus infinity plus minus infinity, which is NaN,
            // so every bound becomes NaN.
            double c = 0.5 * (min[k] + max[k]);
            min[k] = c - half;
            max[k] = c + half;
        }
    }

    /** The middle of the box (the origin while it holds no point). */
    public geometry.Point32 getPosition() {
        // Checking x alone is enough, because every call that grows the box sets all three axes
        // together.
        if (min[0] > max[0]) {
            return new geometry.Point32();
        }
        // Unlike getCenter, this is in the frame's coordinates and is not turned into the world.
        return new geometry.Point32((min[0] + max[0]) / 2, (min[1] + max[1]) / 2, (min[2] + max[2]) / 2);
    }

    /** The distance from the middle of the box to the point. */
    public double distanceTo(double x, double y, double z) {
        geometry.Point32 p = getPosition();
        return GeometryUtil.distance(p.x, p.y, p.z, x, y, z);
    }

    /** Same as {@link #setOrientation}. */
    public void include(Orientation other) {
        setOrientation(other);
    }

    /** Same as {@link #add(java.util.List)}. */
    public void addAll(java.util.List<?> points) {
        add(points);
    }

    /** Whether a point was added. */
    public boolean hasPoints() {
        return min[0] <= max[0];
    }

    public double halfWidth() {
        return 0.5 * getWidth();
    }

    public double halfHeight() {
        return 0.5 * getHeight();
    }

    /** Same as {@link #getMin()}. */
    public geometry.Vector3 min() {
        return getMin();
    }

    public geometry.Vector3 max() {
        return getMax();
    }

    /** The box, in the axes of <code>base</code>, around the w by h rectangle centred on the frame <code>local</code>. */
    public static Orientation of(Camera local, Camera base, double w, double h) {
        Orientation box = new Orientation(base);
        if (local != null) {
            // Without a local frame, the box stays never grown.
            box.add(local.corners(0, 0, 0, w, h));
        }
        return box;
    }

    /** Same as {@link #setOrientation}. */
    public void merge(Orientation other) {
        setOrientation(other);
    }

    /** Whether the two boxes (in the world's axes) meet. */
    public boolean overlaps(Orientation other) {
        // A box never grown meets nothing.
        if (!hasPoints() || !other.hasPoints()) {
            return false;
        }
        for (int k = 0; k < 3; k++) {
            // Only sides that are strictly apart separate the boxes, so boxes that merely touch
            // count as meeting.
            if (min[k] > other.max[k] || other.min[k] > max[k]) {
                return false;
            }
        }
        return true;
    }
}
