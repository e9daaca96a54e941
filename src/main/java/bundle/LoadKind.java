package bundle;

/** How a resource file is read: as it is. */
public enum LoadKind {
    /**
     * The only constant, so every resource file is read the same way.
     */
    GENERIC
}
