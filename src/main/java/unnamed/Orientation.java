package unnamed;

/**
 * An axis-aligned box in world coordinates.
 */
public class Orientation {

    private geometry.Vector3 primaryVector = new geometry.Vector3();
    private geometry.Vector3 secondaryVector = new geometry.Vector3();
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

    private final double[] min = {Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY};
    private final double[] max = {Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY};

    /** Grows the box to hold the point. */
    public void set(double x, double y, double z) {
        double[] p = {x, y, z};
        for (int k = 0; k < 3; k++) {
            min[k] = Math.min(min[k], p[k]);
            max[k] = Math.max(max[k], p[k]);
        }
    }

    /** Whether the box holds no point, or only one. */
    public boolean isEmpty() {
        return !(max[0] > min[0] || max[1] > min[1] || max[2] > min[2]);
    }

    /** Whether there is a box and it holds more than one point. */
    public static boolean isValid(Orientation box) {
        return box != null && !box.isEmpty();
    }

    /** The box's size along x. */
    public double getX() {
        return max[0] - min[0];
    }

    public double getY() {
        return max[1] - min[1];
    }

    public double getZ() {
        return max[2] - min[2];
    }

    public geometry.Point32 getCenter() {
        return new geometry.Point32(0.5 * (min[0] + max[0]), 0.5 * (min[1] + max[1]), 0.5 * (min[2] + max[2]));
    }

    /** Grows the box about its centre: each size by the given part of itself. */
    public void scale(double fx, double fy, double fz) {
        double[] f = {fx, fy, fz};
        for (int k = 0; k < 3; k++) {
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
}
