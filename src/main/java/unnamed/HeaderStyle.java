package unnamed;

/** How the lines at the head of an exported table are marked. */
public final class HeaderStyle {

    /**
     * Sole instance, because the constructor is private.
     */
    public static final HeaderStyle INSTANCE = new HeaderStyle();

    private HeaderStyle() {
    }

    /** What starts a comment line. */
    public String commentPrefix() {
        // Includes the space, so the comment text starts one space after the mark.
        return "# ";
    }
}
