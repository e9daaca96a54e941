package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Point32;

/**
 * A group of sampled points that may belong to one shape: the indices of its points in the list they were taken
 * from, its extent (the diagonal of their bounds), and the points themselves.
 */
public class Candidate implements Item, Sample {

    /**
     * Indices are kept in the order given, parallel to the points list; a circle candidate has no
     * indices but holds its centre as a point.
     */
    public final List<Integer> indices = new ArrayList<>();
    public double extent;
    /** The radius of a circle candidate; its root mean square residual. */
    public double score;
    public double error;
    private Camera frame;
    private final List<Point32> points = new ArrayList<>();

    /**
     * A circle found in a slice: its centre (the frame's origin), its radius and the root mean square residual of
     * its points; the frame's z axis is across the slice.
     */
    public Candidate(Camera frame, geometry.Point32 center, double radius, double error) {
        this.frame = frame;
        this.score = radius;
        this.error = error;
        // The extent of a circle is its diameter, so a radius of 3 gives 6.
        this.extent = 2.0 * radius;
        points.add(center);
    }

    /** The frame of a circle candidate (null for others). */
    public Camera getFrame() {
        return frame;
    }

    /** A candidate of the one point <code>index</code> of <code>source</code>. */
    public Candidate(Sample source, int index) {
        // A one-point candidate keeps an extent of 0.
        indices.add(index);
        points.add(source.getPoints().get(index));
    }

    /** A candidate of the points of <code>items</code> at <code>indices</code>. */
    public Candidate(List<? extends Item> items, List<Integer> indices) {
        // Bounds start at the opposite extremes so the first point sets both; with no indices they
        // are never used and extent stays 0.
        double[] min = {Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE};
        double[] max = {-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        for (int index : indices) {
            Item item = items.get(index);
            this.indices.add(index);
            points.add(item.getPoint());
            double[] c = {item.getX(), item.getY(), item.getZ()};
            for (int k = 0; k < 3; k++) {
                min[k] = Math.min(min[k], c[k]);
                max[k] = Math.max(max[k], c[k]);
            }
        }
        if (!indices.isEmpty()) {
            // The diagonal of the bounding box: points spanning 3 in x and 4 in y give 5.
            extent = Math.sqrt((max[0] - min[0]) * (max[0] - min[0]) + (max[1] - min[1]) * (max[1] - min[1])
                    + (max[2] - min[2]) * (max[2] - min[2]));
        }
    }

    @Override
    public List<Point32> getPoints() {
        return points;
    }

    /** The centroid of the candidate's points. */
    @Override
    public Point32 getPoint() {
        Point32 centroid = new Point32();
        for (Point32 p : points) {
            centroid.add(p);
        }
        // With no points the sum is returned unscaled, which avoids a division by zero.
        if (!points.isEmpty()) {
            centroid.scale(1.0 / points.size());
        }
        return centroid;
    }
}
