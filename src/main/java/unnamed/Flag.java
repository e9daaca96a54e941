package unnamed;

/**
 * The flags of an entry ref: SHARE marks an entry whose shared file is to be sent again.
 */
public enum Flag implements Operation {
    SHARE
}
