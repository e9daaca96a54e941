package unnamed;

/**
 * Runs a {@link Runnable} once the matching render phase is reached,
 * then removes itself from the {@link unnamed.Viewport}.
 */
class RenderPhaseListener implements NodeFilter {
    final Viewport target;

    private final boolean expectPreRender;
    private final Runnable action;

    RenderPhaseListener(Viewport target, boolean expectPreRender, Runnable action) {
        this.target = target;
        this.expectPreRender = expectPreRender;
        this.action = action;
    }

    @Override
    public boolean accepts(GraphicItem phase) {
        if ((phase == RenderPhase.PRE_RENDER) == expectPreRender) {
            action.run();
            target.removeListener(this);
        }
        return false;
    }
}
