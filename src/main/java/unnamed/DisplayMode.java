package unnamed;

/** How the scene is coloured: by default, or by the local areas of the attached or nearest site. */
public enum DisplayMode {
    DEFAULT(1), DISPLAY_ATTACHED_SITE_LOCAL_AREAS(3), DISPLAY_NEAREST_SITE_LOCAL_AREAS(4);

    private final int index;

    DisplayMode(int index) {
        this.index = index;
    }

    /** Position of the mode among the settings' colour choices, counted from 1. */
    public int getIndex() {
        return index;
    }
}
