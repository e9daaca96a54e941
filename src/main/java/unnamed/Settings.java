package unnamed;

/**
 * The detection settings that the settings panel edits.
 */
public class Settings {

    public static int band1 = 5;
    public static float band2 = 0.5f;
    public static float mg = 0.5f;
    public static int radius = 10;
    public static float pad = 0.005f;
}
