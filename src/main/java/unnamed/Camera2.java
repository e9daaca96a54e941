package unnamed;

/**
 * The scale and offset of the camera image in its view.
 */
public class Camera2 {

    /**
     * Static, so the whole program shares one scale and one offset.
     */
    public static float scale = 1.0f;
    public static int offsetX = 0;
    public static int offsetY = 0;
}
