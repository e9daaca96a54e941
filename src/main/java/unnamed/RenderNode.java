package unnamed;

import org.jogamp.java3d.BranchGroup;

/** The scene node of a shape: a group of its geometry that knows the shape it shows. */
public class RenderNode extends BranchGroup {

    public RenderNode(Origin owner) {
        setUserData(owner);
    }
}
