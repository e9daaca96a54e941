package unnamed;

/**
 * The drawing qualities of a view.
 */
public enum Quality {
    SCAN, UHD, SCANUHD, VERY_LOW;

    public boolean matches(Quality quality) {
        return this == quality;
    }
}
