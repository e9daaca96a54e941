package unnamed;

import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Vector3d;

/** An object placed in the 3D scene: a name and its place and turn in world coordinates. */
public class SceneObject {

    private final String name;
    private final Matrix4d transform = new Matrix4d();

    public SceneObject(String name) {
        this.name = name;
        // Starts at the origin with no turn.
        transform.setIdentity();
    }

    public String getName() {
        return name;
    }

    /** The text the object is shown by. */
    public String getLabel() {
        return name;
    }

    /** The place and turn of the object (a copy). */
    public Matrix4d getTransform() {
        // A copy, so changing it does not move the object.
        return new Matrix4d(transform);
    }

    /**
     * Whether the object can be moved in <code>mode</code>; <code>option</code> is how the transform applies to the
     * selection (null: any).
     */
    public boolean canTransform(TransformMode mode, Integer option) {
        // Only DEFAULT mode is refused; option is not looked at.
        return mode != TransformMode.DEFAULT;
    }

    /** Moves the object by <code>amount</code> along <code>axis</code>. */
    public void translate(Tuple3d axis, double amount) {
        // Only the translation column changes. Amount is not divided by the axis length, so an
        // axis of length 2 moves twice as far.
        transform.m03 += axis.x * amount;
        transform.m13 += axis.y * amount;
        transform.m23 += axis.z * amount;
    }

    /** Turns the object by <code>angle</code> radians about <code>axis</code> through its own place. */
    public void rotate(Tuple3d axis, double angle) {
        Vector3d direction = new Vector3d(axis);
        direction.normalize();
        Matrix3d turn = new Matrix3d();
        turn.set(new AxisAngle4d(direction, angle));
        Matrix3d rotation = new Matrix3d();
        transform.getRotationScale(rotation);
        // The new turn is applied after the present one, about world axes. setRotationScale leaves
        // m03 to m23 alone, so the object turns in place.
        turn.mul(rotation);
        transform.setRotationScale(turn);
    }
}
