package unnamed;

/**
 * How views show the scene's items, and the state of the drag going on.
 */
public class FilterSettings {

    /**
     * One instance shared by the program; getInstance and current both return it.
     */
    private static final FilterSettings current = new FilterSettings();

    /** When set, views hide the handles of items. */
    public boolean hideHandles;
    private final Properties2 transform = new Properties2();

    /** What dragging a selected item does to it. */
    public TransformMode transformMode = TransformMode.DEFAULT;

    /** How a transform applies to the selection: 0 moves the item alone, 1 moves all selected items with it. */
    public int transformOption;

    /**
     * Each axis is set on its own; nothing keeps them from being selected together.
     */
    private boolean firstSelected, secondSelected, thirdSelected;

    /** True while a drag moves nothing, so that no axis can be held. */
    public boolean isLocked() {
        // Depends on transformMode alone: only DEFAULT locks.
        return transformMode == TransformMode.DEFAULT;
    }

    /** Whether a drag keeps to the first axis. */
    public boolean isFirstSelected() {
        return firstSelected;
    }

    public void setFirstSelected(boolean selected) {
        firstSelected = selected;
    }

    public boolean isSecondSelected() {
        return secondSelected;
    }

    public void setSecondSelected(boolean selected) {
        secondSelected = selected;
    }

    public boolean isThirdSelected() {
        return thirdSelected;
    }

    public void setThirdSelected(boolean selected) {
        thirdSelected = selected;
    }

    public static FilterSettings getInstance() {
        return current;
    }

    public static FilterSettings current() {
        return current;
    }

    /** What the drag going on keeps between its steps. */
    public Properties2 getTransform() {
        return transform;
    }

    /** When set, views hide the lattice lines of surfaces. */
    public boolean hideLattice;

    /** Same as {@link #getTransform()}. */
    public Properties2 getParameters() {
        return getTransform();
    }

    /** When set, views hide the overlays of shapes. */
    public boolean overlayHidden;

    /** The state of the view a drag goes on in. */
    public Object viewState;

    /** Whether a drag is going on: the drag keeps values. */
    public boolean isActive() {
        // A drag counts as going on while the transform holds any value, so emptying it ends the
        // drag.
        return !transform.isEmpty();
    }

    /**
     * Places the shape's scene group for the view: it is pickable when selected (the other arguments are how the
     * view styles it).
     */
    public static void apply(org.jogamp.java3d.BranchGroup group, Viewport viewport, boolean selected, boolean focused,
            String key, java.awt.Color color, geom.Matrix3 mirror, Camera3 frame) {
        // Only pickability is set: pickable when selected or focused, else picking passes over the
        // group.
        group.setPickable(selected || focused);
    }

    /** When set, views hide the guides of shapes. */
    public boolean hideGuides;

    /** How drags place points. */
    public DragOptions options = new DragOptions();

    /** The point drags are measured from: the one kept under "anchor" by the drag going on; null before a drag. */
    public Object getAnchor() {
        // Null wherever the transform holds no "anchor".
        return transform.get("anchor");
    }

    /** How drags place points: snapped to the grid, or not. */
    public static class DragOptions {
        public boolean snapToGrid;
        /** Whether a drag keeps the shape's proportions. */
        public boolean enabled;
    }
}
