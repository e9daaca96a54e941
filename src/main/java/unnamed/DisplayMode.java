package unnamed;

/** What the views colour their shapes by: nothing special, the nearest cube, or a site's local areas. */
public enum DisplayMode {
    DEFAULT, NEAREST_CUBE, DISPLAY_ATTACHED_SITE_LOCAL_AREAS, DISPLAY_NEAREST_SITE_LOCAL_AREAS;

    /** The place of the mode among the settings dialog's choices, from 1. */
    public int getIndex() {
        // DEFAULT is 1 and DISPLAY_NEAREST_SITE_LOCAL_AREAS is 4; reordering the constants shifts
        // every index.
        return ordinal() + 1;
    }
}
