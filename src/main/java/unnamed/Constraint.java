package unnamed;

/**
 * A shape that keeps (or leaves out) the points inside it.
 */
public class Constraint {

    public final Outcome shape;
    public final ConstraintMode mode;

    public Constraint(Outcome shape) {
        this(shape, ConstraintMode.INCLUDE);
    }

    public Constraint(Outcome shape, ConstraintMode mode) {
        this.shape = shape;
        this.mode = mode;
    }

    /** Whether the point passes: inside an including shape, outside an excluding one. */
    public boolean accepts(double x, double y, double z) {
        return shape.contains(x, y, z) == (mode == ConstraintMode.INCLUDE);
    }
}
