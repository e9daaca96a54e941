package unnamed;

/**
 * The categories the entries of a read file fall in: tagged entries, groups of them, and all others.
 */
public enum Category2 {
    TAG, GROUP, OTHER;

    /** The category named <code>name</code> (ignoring case), OTHER for any other name. */
    public static Category2 of(String name) {
        // Names match regardless of case, so "tag" gives TAG; null or unknown names fall through
        // to OTHER.
        for (Category2 category : values()) {
            if (category.name().equalsIgnoreCase(name)) {
                return category;
            }
        }
        return OTHER;
    }
}
