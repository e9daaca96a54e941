package unnamed;

/**
 * A shape that keeps (or leaves out) the points inside it.
 */
public class Constraint {

    public final SceneItem shape;
    public final ConstraintMode mode;
    /** The project the shape is in (null if none), and how far beyond its surface points still count as in. */
    public final Project document;
    public final float margin;

    public Constraint(SceneItem shape) {
        this(shape, ConstraintMode.INCLUDE);
    }

    public Constraint(SceneItem shape, ConstraintMode mode) {
        this(shape, null, mode, 0.0f);
    }

    public Constraint(SceneItem shape, Project document, ConstraintMode mode, float margin) {
        this.shape = shape;
        this.document = document;
        this.mode = mode;
        this.margin = margin;
    }

    /** Whether the point passes: inside an including shape, outside an excluding one. */
    public boolean accepts(double x, double y, double z) {
        // With a positive margin the test is by distance, so a point up to margin beyond the
        // surface counts as inside; a zero or negative margin uses plain containment.
        boolean inside = margin > 0.0f ? shape.distanceTo(x, y, z) <= margin : shape.contains(x, y, z);
        // INCLUDE and ISOLATE both keep inside points; only EXCLUDE keeps the outside ones.
        return inside == (mode != ConstraintMode.EXCLUDE);
    }
}
