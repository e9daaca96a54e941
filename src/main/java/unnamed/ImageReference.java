package unnamed;

/** The picture a shape shows: its file and the width, in units, that it spans. */
public class ImageReference {

    public final String path;
    /**
     * The span in units that the whole picture covers, not its width in pixels.
     */
    public final double width;

    public ImageReference(String path, double width) {
        this.path = path;
        this.width = width;
    }
}
