package unnamed;

/** What the views colour their shapes by: nothing special, the nearest cube, or a site's local areas. */
public enum DisplayMode {
    DEFAULT(1), NEAREST_CUBE(2), DISPLAY_ATTACHED_SITE_LOCAL_AREAS(3), DISPLAY_NEAREST_SITE_LOCAL_AREAS(4);

    private final int index;

    DisplayMode(int index) {
        this.index = index;
    }

    /** The place of the mode among the settings dialog's choices, from 1. */
    public int getIndex() {
        return index;
    }
}
