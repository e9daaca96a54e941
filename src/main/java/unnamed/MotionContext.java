package unnamed;

/**
 * The view motion settings that the settings dialog keeps when it saves: pan mode, speed, turn and extent.
 */
public class MotionContext {

    /**
     * Static, so there is one set of motion settings for the whole program and the last save wins.
     */
    private static PanMode panMode;
    /**
     * Values never set stay at zero, and panMode stays null.
     */
    private static int speed;
    private static int rotation;
    private static int width;
    private static int height;

    public static void setPanMode(PanMode mode) {
        panMode = mode;
    }

    public static void setSpeed(int value) {
        speed = value;
    }

    public static void setRotation(int value) {
        rotation = value;
    }

    public static void setWidth(int value) {
        width = value;
    }

    public static void setHeight(int value) {
        height = value;
    }
}
