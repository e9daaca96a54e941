package unnamed;

/** Where the documents of a format are kept. */
public enum StorageType {
    /**
     * Only two places; code choosing by storage handles just these.
     */
    LOCAL, CLOUD
}
