package unnamed;

/**
 * What a quantity measures.
 */
public enum Dimension {
    /**
     * A quantity is either an area or a volume; no other kind is modelled.
     */
    AREA,
    VOLUME
}
