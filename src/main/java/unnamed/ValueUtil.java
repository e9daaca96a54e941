package unnamed;

/** Numeric helpers. */
public final class ValueUtil {
    private ValueUtil() {
    }

    /** <code>value</code> held within <code>min</code> and <code>max</code>. */
    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
