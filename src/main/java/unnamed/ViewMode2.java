package unnamed;

/**
 * How a view shows an image: what of it ({@link DisplayKind}), in which profile, and whether marked. The
 * parts of a bundle are each taken in one of the modes below: the levels of a ladder of parts, or an order
 * in which the alternates of a part are tried.
 */
public class ViewMode2 {

    /** The top, middle and bottom levels of a ladder. */
    public static final ViewMode2 PRIMARY = new ViewMode2(DisplayKind.COLOR, ProfileKind.ORIG, false);
    /**
     * Unnamed modes are equal only to themselves, so these constants stay distinct even though
     * they are built alike.
     */
    public static final ViewMode2 SECONDARY = new ViewMode2(DisplayKind.COLOR, ProfileKind.ORIG, false);
    public static final ViewMode2 TERTIARY = new ViewMode2(DisplayKind.COLOR, ProfileKind.ORIG, false);
    /** The alternates in their order, and with halves, pairs or all of them swapped. */
    public static final ViewMode2 FORWARD = new ViewMode2(DisplayKind.COLOR, ProfileKind.ORIG, false);
    public static final ViewMode2 HALVES_SWAPPED = new ViewMode2(DisplayKind.COLOR, ProfileKind.ORIG, false);
    public static final ViewMode2 PAIRS_SWAPPED = new ViewMode2(DisplayKind.COLOR, ProfileKind.ORIG, false);
    public static final ViewMode2 REVERSED = new ViewMode2(DisplayKind.COLOR, ProfileKind.ORIG, false);
    /** The same orders of the other set of alternates. */
    public static final ViewMode2 ALT_FORWARD = new ViewMode2(DisplayKind.COLOR, ProfileKind.ORIG, false);
    public static final ViewMode2 ALT_PAIRS_SWAPPED = new ViewMode2(DisplayKind.COLOR, ProfileKind.ORIG, false);
    public static final ViewMode2 ALT_REVERSED = new ViewMode2(DisplayKind.COLOR, ProfileKind.ORIG, false);
    /** One part that all views share. */
    public static final ViewMode2 SHARED = new ViewMode2(DisplayKind.COLOR, ProfileKind.ORIG, false);

    /** The view shown where none is chosen: colours, the original profile, no overlay. */
    public static final ViewMode2 DEFAULT = new ViewMode2(DisplayKind.COLOR, ProfileKind.ORIG, false);

    /** The views of a page: its image, its normals, the whole page and its tiles. */
    public static final ViewMode2 IMAGE = new ViewMode2("image", DisplayKind.COLOR);
    public static final ViewMode2 NORMAL = new ViewMode2("normal", DisplayKind.COLOR);
    public static final ViewMode2 FULL = new ViewMode2("full", DisplayKind.COLOR);
    public static final ViewMode2 TILE = new ViewMode2("tile", DisplayKind.COLOR);

    /** The layers of a projection: the raster, heights, slopes, and the top and bottom colour views. */
    public static final ViewMode2 RASTER = new ViewMode2("raster", DisplayKind.DEPTH);
    public static final ViewMode2 HEIGHT = new ViewMode2("height", DisplayKind.DEPTH);
    public static final ViewMode2 HEIGHT_FILTER = new ViewMode2("heightFilter", DisplayKind.DEPTH);
    public static final ViewMode2 SLOPES = new ViewMode2("slopes", DisplayKind.GRAY);
    public static final ViewMode2 SLOPE_FILTER = new ViewMode2("slopeFilter", DisplayKind.GRAY);
    public static final ViewMode2 TOP = new ViewMode2("top", DisplayKind.COLOR);
    public static final ViewMode2 TOP_COLOR = new ViewMode2("topColor", DisplayKind.COLOR);
    public static final ViewMode2 TOP_COLOR_ALT = new ViewMode2("topColorAlt", DisplayKind.COLOR);
    public static final ViewMode2 BOTTOM = new ViewMode2("bottom", DisplayKind.COLOR);
    public static final ViewMode2 BOTTOM_COLOR = new ViewMode2("bottomColor", DisplayKind.COLOR);
    public static final ViewMode2 BOTTOM_COLOR_ALT = new ViewMode2("bottomColorAlt", DisplayKind.COLOR);

    /**
     * Null for unnamed modes; equality then falls back to identity, and the text to the display
     * kind.
     */
    private final String name;
    private final DisplayKind displayKind;
    private final ProfileKind profileKind;
    private final boolean marked;

    private ViewMode2(String name, DisplayKind displayKind) {
        this(name, displayKind, ProfileKind.ORIG);
    }

    private ViewMode2(String name, DisplayKind displayKind, ProfileKind profileKind) {
        this.name = name;
        this.displayKind = displayKind;
        this.profileKind = profileKind;
        // Named modes are never marked.
        this.marked = false;
    }

    /** This named view in the profile <code>profile</code>. */
    public ViewMode2 at(ProfileKind profile) {
        // Keeps the name and the display kind. For example, IMAGE.at(ProfileKind.ORIG) equals
        // IMAGE, while any other profile gives a mode that does not.
        return new ViewMode2(name, displayKind, profile);
    }

    public ViewMode2(DisplayKind displayKind, ProfileKind profileKind, boolean marked) {
        this.name = null;
        this.displayKind = displayKind;
        this.profileKind = profileKind;
        this.marked = marked;
    }

    public DisplayKind getDisplayKind() {
        return displayKind;
    }

    public ProfileKind getProfileKind() {
        return profileKind;
    }

    public boolean isMarked() {
        return marked;
    }

    /** Whether the view shows a range of byte values only (see {@link ByteViewMode}). */
    public boolean isByteMode() {
        // Always false here; a ViewMode2 never limits itself to a range of byte values.
        return false;
    }

    /** The name the view's files carry. */
    @Override
    public String toString() {
        // For example, IMAGE gives "image"; an unnamed marked GRAY mode gives "gray overlay".
        return name != null ? name : displayKind.name().toLowerCase() + (marked ? " overlay" : "");
    }

    /** Whether the view shows its overlay: the mark of the mode. */
    public boolean isOverlay() {
        return marked;
    }

    /** This view with its overlay on or off. */
    public ViewMode2 withOverlay(boolean overlay) {
        // The result carries no name, so it equals only itself and its text comes from the display
        // kind.
        return new ViewMode2(displayKind, profileKind, overlay);
    }

    public ViewMode2 toggleOverlay() {
        return withOverlay(!marked);
    }

    /** This view in grey values where it shows colours, and in colours where it shows anything else. */
    public ViewMode2 toggleColor() {
        // This also drops the name, so a named mode becomes an unnamed one.
        return new ViewMode2(displayKind == DisplayKind.COLOR ? DisplayKind.GRAY : DisplayKind.COLOR, profileKind, marked);
    }

    /** Named views are equal in the same profile; others only to themselves. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The display kind and the mark are not compared, and two distinct unnamed modes are never
        // equal, even with the same fields.
        return name != null && o instanceof ViewMode2 && name.equals(((ViewMode2) o).name) && profileKind == ((ViewMode2) o).profileKind;
    }

    @Override
    public int hashCode() {
        // Kept in step with equals: name and profile for named modes, identity for the others.
        return name != null ? java.util.Objects.hash(name, profileKind) : System.identityHashCode(this);
    }
}
