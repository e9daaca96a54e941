package unnamed;

/**
 * A page of a project that shows one {@link AnglePage}: it makes the angle pages, takes one as its own,
 * and measures what it shows.
 */
public interface Page {

    /** The angle page attached; null until one is. */
    AnglePage getPage();

    /** A new angle page showing <code>box</code>, made for this page. */
    AnglePage createPage(Orientation box);

    /**
     * The project this page belongs to, returned again by getContext.
     */
    void setContext(Project context);

    Project getContext();

    /** Takes <code>page</code> as this page's own and returns it. */
    Viewport attachPage(Viewport page);

    /** The extent of what the page shows. */
    double computeValue();

    /** The box <code>page</code> shows; null for no page. */
    static Orientation unwrap(AnglePage page) {
        // Lets callers pass a page not yet attached without checking for null themselves.
        return page == null ? null : page.getBox();
    }

    /** The largest extent of <code>box</code>; 0 for none, or an empty one. */
    default double measure(Orientation box) {
        // A missing or empty box measures 0, so it is never asked for its extent.
        if (box == null || box.isEmpty()) {
            return 0;
        }
        return box.getMaxExtent();
    }
}
