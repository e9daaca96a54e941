package unnamed;

/**
 * The kinds of work a detection report describes.
 */
public enum CheckType {
    DETECT,
    PROPAG,
    TEXTURING
}
