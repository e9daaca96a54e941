package unnamed;

/**
 * The formats images are written in.
 */
public enum ImageFormat implements FileFilter2 {

    /**
     * The first value is the name passed to the ImageIO writers.
     */
    PNG("png", ".png"),
    JPG("jpg", ".jpg");

    private final String formatName;
    private final String extension;

    ImageFormat(String formatName, String extension) {
        this.formatName = formatName;
        this.extension = extension;
    }

    /** The name the image writers know the format by. */
    public String getFormatName() {
        return formatName;
    }

    /** The file name extension, with its dot. */
    public String getExtension() {
        return extension;
    }

    /** The format whose {@link #toString()} is <code>name</code>; null if none is. */
    public static ImageFormat fromName(String name) {
        for (ImageFormat format : values()) {
            // Matches the constant's name, as in "PNG", exactly and case-sensitively.
            if (format.toString().equals(name)) {
                return format;
            }
        }
        return null;
    }

    @Override
    public String getSuffix() {
        return extension;
    }

    /** The format of <code>file</code>'s extension; null for another. */
    public static ImageFormat forFile(java.io.File file) {
        // Lower-casing lets "photo.JPG" match JPG; a ".jpeg" file matches neither format.
        String name = file.getName().toLowerCase();
        for (ImageFormat format : values()) {
            if (name.endsWith(format.extension)) {
                return format;
            }
        }
        return null;
    }
}
