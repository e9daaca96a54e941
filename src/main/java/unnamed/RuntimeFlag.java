package unnamed;

/** A switch that holds for the whole process. */
public final class RuntimeFlag {

    /**
     * False until set is called.
     */
    private static boolean set;

    private RuntimeFlag() {
    }

    public static boolean isSet() {
        return set;
    }

    public static void set(boolean value) {
        set = value;
    }
}
