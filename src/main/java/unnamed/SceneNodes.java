package unnamed;

import geom.Matrix3;

import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;

/**
 * Makes the nodes of the 3D scene.
 */
public class SceneNodes {

    /** A transform group placed by <code>transform</code>; one that can be moved later when <code>writable</code>. */
    public static TransformGroup createTransformGroup(Matrix3 transform, boolean writable) {
        TransformGroup group = new TransformGroup(new Transform3D(transform));
        if (writable) {
            // Without this capability the transform cannot be set once the node is live or
            // compiled.
            group.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        }
        return group;
    }
}
