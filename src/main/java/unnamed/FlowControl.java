package unnamed;

/** The flow state that sprite layers check while they read their channels; none is set unless one is. */
public final class FlowControl {

    /**
     * Null until some code sets it.
     */
    static int[] flags;
    private static String[] state;

    private FlowControl() {
    }

    public static void setState(String[] newState) {
        // Kept as given; getState returns this same array, null before any call.
        state = newState;
    }

    public static String[] getState() {
        return state;
    }
}
