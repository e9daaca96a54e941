package unnamed;

/** The debug flag that the document index reads: on where the debug flags were switched on. */
public final class FeatureFlags {

    /**
     * volatile so a change made on one thread is seen by the readers on others.
     */
    private static volatile boolean flag;

    private FeatureFlags() {
    }

    public static boolean isDebug() {
        // Also true when the debug flags are on, whatever setFlag was given.
        return flag || DebugFlags.isEnabled();
    }

    public static void setFlag(boolean value) {
        flag = value;
    }
}
