package unnamed;

/**
 * The state stored by the importers when they are first made: null until one stores it.
 */
public final class GuardState {

    /**
     * Shared by every caller. It is null until store is first called.
     */
    private static String[] state;

    private GuardState() {
    }

    public static String[] current() {
        return state;
    }

    public static void store(String[] newState) {
        // Keeps the caller's array itself, so later changes to it show through.
        state = newState;
    }
}
