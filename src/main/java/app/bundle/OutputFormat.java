package app.bundle;

/** The sizes that a conversion writes its image in, by their width. */
public enum OutputFormat {
    /**
     * Leading underscore because a Java name cannot start with a digit; the label holds the text
     * shown.
     */
    _2K("2K", 2048),
    _4K("4K", 4096);

    private final String label;
    private final int width;

    OutputFormat(String label, int width) {
        this.label = label;
        this.width = width;
    }

    public String getLabel() {
        return label;
    }

    /** The width of the image written, in pixels; its height is half of it. */
    public int getWidth() {
        return width;
    }

    /** The labels of all sizes, in their order. */
    public static String[] labels() {
        OutputFormat[] formats = values();
        String[] labels = new String[formats.length];
        // Labels follow declaration order, as values() does: "2K", then "4K".
        for (int i = 0; i < formats.length; i++) {
            labels[i] = formats[i].label;
        }
        return labels;
    }
}
