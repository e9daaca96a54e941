package unnamed;

/**
 * Builds the renderer of a loaded model.
 */
public class RendererBuilder {

    private Model model;

    public void setModel(Model model) {
        this.model = model;
    }

    /** A renderer holding the model, committed unless <code>open</code>. */
    public Renderer build(boolean open) {
        Renderer renderer = new Renderer();
        // The model is added even when null. It must come before commit, since add throws after.
        renderer.add(model);
        if (!open) {
            renderer.commit();
        }
        return renderer;
    }
}
