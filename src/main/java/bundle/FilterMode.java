package bundle;

/**
 * How an octree's points are thinned where a cell holds more than it keeps.
 */
public enum FilterMode {
    /** The cell keeps the points of best quality. */
    octreeFilterPointQuality
}
