package unnamed;

/**
 * The colour correction values of the two views, the primary (false) and the secondary (true).
 */
public class ColorCorrection {

    /**
     * Index 0 holds the primary view and index 1 the secondary. Both start at 0 and are shared by
     * the whole program.
     */
    private static final int[] levels = new int[2];

    /** The correction of the secondary view where <code>secondary</code>, else of the primary. */
    public static int getValue(boolean secondary) {
        return levels[secondary ? 1 : 0];
    }

    public static void setValue(boolean secondary, int value) {
        levels[secondary ? 1 : 0] = value;
    }
}
