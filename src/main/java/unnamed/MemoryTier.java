package unnamed;

/**
 * The amounts of memory, in GB, the program needs for each quality: below a tier's threshold the
 * qualities above it are not allowed.
 */
public enum MemoryTier {
    /**
     * Thresholds rise with the declaration order, so ordinal order matches threshold order.
     */
    VERYLOW(0.5f), LOW(1.0f), MEDIUM(2.0f), HIGH(4.0f);

    private final float thresholdGb;

    MemoryTier(float thresholdGb) {
        this.thresholdGb = thresholdGb;
    }

    public float getThresholdGb() {
        return thresholdGb;
    }
}
