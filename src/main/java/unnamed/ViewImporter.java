package unnamed;

/**
 * Imports the items of one document view into another.
 */
public interface ViewImporter {

    /**
     * The replace flag chooses how imported items meet the target's own items.
     */
    void importView(DocumentView source, DocumentView target, boolean replace);
}
