package unnamed;

/** Lets the memory of images dropped be taken back before the next large one is made. */
public final class MemoryUtil {

    private MemoryUtil() {
    }

    /** Asks for a collection where <code>collect</code>. */
    public static void settle(boolean collect) {
        if (collect) {
            // This is only a request; the JVM may delay or ignore it.
            System.gc();
        }
    }
}
