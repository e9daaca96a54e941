package unnamed;

/**
 * The looks the program offers: the JTattoo themes and Nimbus, each with its name and class.
 */
public enum LookAndFeelType {
    AERO("Aero", "com.jtattoo.plaf.aero.AeroLookAndFeel"),
    FAST("Fast", "com.jtattoo.plaf.fast.FastLookAndFeel"),
    MCWIN("McWin", "com.jtattoo.plaf.mcwin.McWinLookAndFeel"),
    ALUMINIUM("Aluminium", "com.jtattoo.plaf.aluminium.AluminiumLookAndFeel"),
    GRAPHITE("Graphite", "com.jtattoo.plaf.graphite.GraphiteLookAndFeel"),
    HIFI("HiFi", "com.jtattoo.plaf.hifi.HiFiLookAndFeel"),
    NOIRE("Noire", "com.jtattoo.plaf.noire.NoireLookAndFeel"),
    TEXTURE("Texture", "com.jtattoo.plaf.texture.TextureLookAndFeel"),
    NIMBUS("Nimbus", "javax.swing.plaf.nimbus.NimbusLookAndFeel");

    private final String themeName;
    private final String className;

    LookAndFeelType(String themeName, String className) {
        this.themeName = themeName;
        this.className = className;
    }

    public String getThemeName() {
        return themeName;
    }

    public String getClassName() {
        return className;
    }

    /** Position of this look in {@link ThemeManager#themeNames}. */
    public int getIndex() {
        // The index is the declaration order, so adding or reordering constants changes every
        // index after that point.
        return ordinal();
    }

    /** The look at <code>index</code> of {@link ThemeManager#themeNames}. */
    public static LookAndFeelType fromIndex(int index) {
        // An index outside 0 to values().length - 1 throws ArrayIndexOutOfBoundsException.
        return values()[index];
    }
}
