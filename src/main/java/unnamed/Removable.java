package unnamed;

/** An item of a project's content that can be taken out of it again (a loaded job, a change). */
public interface Removable {

    /** The key that identifies the item. */
    String getIdentifier();

    /** The title shown for the item. */
    String getTitle();

    /** The label shown for the item: its title. */
    default String getLabel() {
        // Label and title are the same string unless an implementer overrides this, so a null
        // title gives a null label.
        return getTitle();
    }

    /** The item's name in reports and file names. */
    String getName();

    /** When the item was made; null if unknown. */
    java.util.Date getCreated();

    /** When the item was last changed; null if unknown. */
    java.util.Date getModified();

    /**
     * Adds the item's report lines (and those of its parts) to <code>lines</code>, indented by <code>depth</code>.
     *
     * @param root the item the report is made of
     * @param colors the colours met so far, each new one added
     */
    void appendReport(java.util.List<String> lines, int depth, Removable root, java.util.ArrayList<java.awt.Color> colors,
            geometry.Matrix4 transform);

    /**
     * Adds the item's detail lines (and those of its parts) to <code>lines</code>, indented by <code>depth</code>.
     *
     * @param code the code of the kind of lines written
     * @param withPrefix names are written with the prefix of their group
     */
    void appendDetails(java.util.List<String> lines, int depth, Removable root, geometry.Matrix4 transform, String code,
            boolean withPrefix);
}
