package unnamed;

/** Numeric helpers. */
public final class ValueUtil {
    /**
     * Only static helpers, so no instance is made.
     */
    private ValueUtil() {
    }

    /** Same as {@link CollectionUtil#clamp(float, float, float)}. */
    public static float clamp(float value, float min, float max) {
        return CollectionUtil.clamp(value, min, max);
    }
}
