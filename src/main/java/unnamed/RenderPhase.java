package unnamed;

/** The phases of drawing a viewport, handed to its listeners: before and after the items are drawn. */
public enum RenderPhase implements GraphicItem {
    /**
     * Listeners get this before any item is drawn, and POST_RENDER after.
     */
    PRE_RENDER,
    POST_RENDER
}
