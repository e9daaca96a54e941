package unnamed;

import org.jogamp.java3d.BranchGroup;

/** The scene node of a shape: a group of its geometry that knows the shape it shows. */
public class SceneNode extends BranchGroup {

    public SceneNode(Object owner) {
        // Stored as user data so code holding the node can get its shape back.
        setUserData(owner);
    }

    /** What a shape's part built: the node to add to the scene. */
    public static class Built {
        public final RenderNode node;

        public Built(RenderNode node) {
            this.node = node;
        }
    }
}
