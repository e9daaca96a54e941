package unnamed;

/**
 * What a progress event is about.
 */
public enum ProgressCategory {
    /**
     * Renaming a constant changes its name() and what valueOf() accepts.
     */
    RECALCULATION, IMPORT
}
