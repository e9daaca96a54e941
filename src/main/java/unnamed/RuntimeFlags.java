package unnamed;

/**
 * Flags that the program's tables record while they run.
 */
public class RuntimeFlags {

    /**
     * Null until it is assigned; getFlag reads null and empty alike as 0.
     */
    private static int[] flags;

    public static int[] getFlags() {
        return flags;
    }

    /** The first recorded flag, 0 while none is recorded. */
    public static int getFlag() {
        return flags == null || flags.length == 0 ? 0 : flags[0];
    }
}
