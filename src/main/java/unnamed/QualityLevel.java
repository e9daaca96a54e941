package unnamed;

/**
 * The rendering quality levels, lowest first.
 */
public enum QualityLevel {
    VERY_LOW, LOW, MEDIUM;

    public boolean isHigherThan(QualityLevel other) {
        // Compares by declaration order, so new levels must be placed by rank.
        return compareTo(other) > 0;
    }

    public boolean isLowerThan(QualityLevel other) {
        return compareTo(other) < 0;
    }
}
