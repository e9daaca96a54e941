package unnamed;

/**
 * The drawing state of a perspective view: its edge style, whether it animates, the source of its model,
 * and how often it was drawn again.
 */
public class ViewState {

    private final PerspectiveView view;
    private final ModelSource source;
    private DisplayStyle style = DisplayStyle.ESOFF;
    private boolean animated = true;
    private ProjectionType projection;
    private boolean perspective = true;
    private boolean alwaysOnTop;
    private Object lookTarget;
    /** The entry selected in a time view, or null. */
    public EntryBase selected;

    public ViewState(PerspectiveView view, ModelSource source) {
        this.view = view;
        this.source = source;
    }

    /** How a shape's view shows: 1 looking down on the plan; the state has no frame of its own, so it is not active. */
    public int mode;

    /** The state of a plain view. */
    public ViewState(Viewport viewport) {
        // Built with no view and no source; refresh needs a view, and lookAt calls it only when
        // there is one.
        this(null, null);
        // 1 when the viewport projects orthographically, 2 otherwise; a Viewport always gives 1.
        // States built from a view keep 0.
        mode = viewport.getProjectionMode() == ProjectionType.ORTHOGRAPHIC ? 1 : 2;
    }

    /** Whether the view shows the shapes in a frame of its own. */
    public boolean isActive() {
        // Always false, so callers never use a frame that belongs to the state.
        return false;
    }

    /** The frame the view shows the shape in: its own placement. */
    public Camera frameFor(Origin shape) {
        // Returns the shape's localFrame object itself, so changing it changes the shape.
        return shape.localFrame;
    }

    public void setStyle(DisplayStyle style) {
        this.style = style;
    }

    public DisplayStyle getStyle() {
        return style;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public boolean isAnimated() {
        return animated;
    }

    public ModelSource getSource() {
        return source;
    }

    /** Draws the view again, now or later. */
    public void refresh(boolean now) {
        if (now) {
            // With now, the visible part is painted at once and must be called on the event
            // thread; otherwise a repaint is queued.
            view.paintImmediately(view.getVisibleRect());
        } else {
            view.repaint();
        }
    }

    public void setProjection(ProjectionType projection) {
        this.projection = projection;
    }

    public void setPerspective(boolean perspective) {
        this.perspective = perspective;
    }

    /** Whether the view is kept above the items it shows when they are selected. */
    public void setAlwaysOnTop(boolean alwaysOnTop) {
        this.alwaysOnTop = alwaysOnTop;
    }

    /** Turns the view to <code>target</code> (from <code>from</code>, or the current eye for null). */
    public void lookAt(Object target, Object from, boolean now, LookMode mode) {
        // The target is kept even when there is no view to draw.
        lookTarget = target;
        if (view != null) {
            refresh(now);
        }
    }

    public Object getLookTarget() {
        return lookTarget;
    }
}
