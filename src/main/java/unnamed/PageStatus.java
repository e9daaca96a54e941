package unnamed;

/** Where a page's image is: not yet made, made but unpublished (raw), or published. */
public enum PageStatus {
    /**
     * The constants run from not yet made to published.
     */
    INCOMPLETE,
    RAW,
    PUBLISHED
}
