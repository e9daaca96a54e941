package unnamed;

/**
 * Flags that the program's tables record while they run.
 */
public class RuntimeFlags {

    private static int[] flags;

    public static int[] getFlags() {
        return flags;
    }
}
