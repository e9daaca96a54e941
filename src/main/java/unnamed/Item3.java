package unnamed;

/**
 * The kinds of a converted image: a point of interest, a virtual view, a high-resolution (UHD) image, or a
 * panorama. A table shows each kind by its icon, with its name as tooltip.
 */
public enum Item3 {
    POI, VIRTUAL, UHD, PANO;

    /** The kind's name, translated. */
    public String getTooltip() {
        // The constant's name is the translation key, so renaming a constant changes its key.
        return Translator.translate(name());
    }

    /** The resource path of the kind's icon. */
    public String getIconPath() {
        // Locale.ROOT keeps the path the same under every default locale, where case rules can
        // differ.
        return "icons/" + name().toLowerCase(java.util.Locale.ROOT) + ".png";
    }
}
