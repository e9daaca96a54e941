package unnamed;

/**
 * A query for one value of a node: the value's type, the mode and state it is asked in, and how it is to
 * be shown (as given, with its unit, rounded, ...: five switches, in the order the callers pass them).
 */
public final class Env {

    private final String type;
    private final int mode;
    private final int state;
    private final boolean[] switches;

    private Env(String type, int mode, int state, boolean[] switches) {
        this.type = type;
        this.mode = mode;
        this.state = state;
        // Only the two factories make this array, so it always has exactly five entries.
        this.switches = switches;
    }

    public static Env query(String type, int mode, int state) {
        // All five switches are off.
        return new Env(type, mode, state, new boolean[5]);
    }

    public static Env query(String type, int mode, int state, boolean s0, boolean s1, boolean s2, boolean s3, boolean s4) {
        return new Env(type, mode, state, new boolean[] {s0, s1, s2, s3, s4});
    }

    public String getType() {
        return type;
    }

    public int getMode() {
        return mode;
    }

    public int getState() {
        return state;
    }

    public boolean isSet(int index) {
        // The index must be 0 to 4; any other index throws ArrayIndexOutOfBoundsException.
        return switches[index];
    }
}
