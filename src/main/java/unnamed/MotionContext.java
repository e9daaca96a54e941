package unnamed;

/**
 * The view motion settings that the settings dialog keeps when it saves: pan mode, speed, turn and extent,
 * and the view's depth mode and position.
 */
public class MotionContext {

    private static PanMode panMode;
    private static int speed;
    private static int rotation;
    private static int width;
    private static int height;
    private static PanMode depth;
    private static int left;
    private static int top;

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

    public static void setDepth(PanMode mode) {
        depth = mode;
    }

    public static void setLeft(int value) {
        left = value;
    }

    public static void setTop(int value) {
        top = value;
    }
}
