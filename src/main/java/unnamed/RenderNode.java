package unnamed;

/** The scene node of a shape (the name the surface knows it by). */
public class RenderNode extends SceneNode {

    /**
     * The owner goes to SceneNode unchanged; nothing else is added here.
     */
    public RenderNode(Object owner) {
        super(owner);
    }
}
