package unnamed;

/** Where a project's settings come from. */
public enum FilterKind {
    /** Settings that the user made. */
    USER_DEFINED
}
