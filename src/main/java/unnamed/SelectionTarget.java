package unnamed;

import java.util.function.Predicate;

import geometry.Matrix4;

/**
 * What a {@link SelectionTool} works on: it tells which items it takes, and whether boxes and points, given
 * through a transform into its own coordinates, lie in it or meet it.
 */
public interface SelectionTarget extends Predicate<Item> {

    /** Whether the box <code>box</code>, taken by <code>transform</code>, lies wholly in the target. */
    boolean accepts(Orientation box, Matrix4 transform);

    /** Whether the box <code>box</code>, taken by <code>transform</code>, meets the target. */
    boolean hits(Orientation box, Matrix4 transform);

    /** Whether the point (x, y, z), taken by <code>transform</code>, lies in the target. */
    boolean hits(double x, double y, double z, Matrix4 transform);
}
