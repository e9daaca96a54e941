package unnamed;

/**
 * The profile a view takes an image in: the original, or one of the two reduced ones.
 */
public enum ProfileKind {
    ORIG, Z, Z2
}
