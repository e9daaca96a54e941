package unnamed;

/** The edition of the program in use, as the licence set it. */
public final class Distribution {

    /**
     * volatile, so a mode set on one thread is seen on the others; null is stored as UNDEFINED.
     */
    private static volatile EdfMode mode = EdfMode.UNDEFINED;

    private Distribution() {
    }

    /** The edition in use. */
    public static EdfMode getInstance() {
        return mode;
    }

    public static EdfMode getMode() {
        return mode;
    }

    public static void setMode(EdfMode newMode) {
        mode = newMode == null ? EdfMode.UNDEFINED : newMode;
    }
}
