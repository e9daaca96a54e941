package unnamed;

/**
 * How views show the scene's items, and the state of the drag going on.
 */
public class FilterSettings {

    private static final FilterSettings current = new FilterSettings();

    /** When set, views hide the handles of items. */
    public boolean hideHandles;
    private final Properties2 transform = new Properties2();

    /** What dragging a selected item does to it. */
    public TransformMode transformMode = TransformMode.DEFAULT;

    /** How a transform applies to the selection: 0 moves the item alone, 1 moves all selected items with it. */
    public int transformOption;

    private boolean firstSelected, secondSelected, thirdSelected;

    /** True while a drag moves nothing, so that no axis can be held. */
    public boolean isLocked() {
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
}
