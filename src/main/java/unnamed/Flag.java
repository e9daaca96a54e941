package unnamed;

/**
 * The flags of an entry ref: SHARE marks an entry whose shared file is to be sent again, LIST_ASSEMBLY one
 * listed as part of an assembly.
 */
public enum Flag implements Operation, Column {
    /**
     * Each flag serves as both an Operation and a Column.
     */
    SHARE, LIST_ASSEMBLY, TRANPARENCY, PROPAGATE
}
