package imaging;

/**
 * The size in pixels of an image to render.
 */
public class Dimensions {

    /** The size rendered where none is given. */
    public static final Dimensions defaultDim = new Dimensions(640, 480);

    private final int width;
    private final int height;

    /**
     * The fields are final, so the shared defaultDim can be handed out as is. Sizes are not
     * checked.
     */
    public Dimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
