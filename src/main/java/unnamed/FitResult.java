package unnamed;

import geometry.Point32;
import geometry.Vector3;

/**
 * The principal frame of a set of points: centroid, eigenvalues and unit eigenvectors of their
 * covariance, the indices of the smallest and largest eigenvalue, and their bounds.
 */
public class FitResult {

    /** Centroid of the points. */
    public Point32 config;

    /** Eigenvalues of the covariance. */
    public double[] values;

    /** Unit eigenvectors, one per eigenvalue. */
    public Vector3[] entries;

    /** Index of the smallest eigenvalue (the plane normal). */
    public int size;

    /** Index of the largest eigenvalue (the principal axis). */
    public int count;

    /** Bounds of the points. */
    public Bounds listener;
}
