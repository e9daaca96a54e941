package unnamed;

/**
 * The program's switch flags, as a snapshot its parts take when they start a step.
 */
public class FlagSource {

    private static final int[] flags = new int[0];

    /** A copy of the flags; never null. */
    public static int[] snapshot() {
        // A copy, so callers cannot change the shared array. The array is empty, so the copy is
        // empty too.
        return flags.clone();
    }
}
