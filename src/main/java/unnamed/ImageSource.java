package unnamed;

/** The picture a planar shape is traced from: its file and the width, in units, that it spans. */
public class ImageSource {

    public final String path;
    /**
     * The span in units that the whole picture covers, not its width in pixels.
     */
    public final double physicalWidth;

    public ImageSource(String path, double physicalWidth) {
        this.path = path;
        this.physicalWidth = physicalWidth;
    }
}
