package unnamed;

/**
 * The drawing qualities of a view.
 */
public enum Quality {
    SCAN, UHD, SCANUHD, MEDIUM
}
