/*
 * Switches the Swing look and feel among the JTattoo themes and Nimbus, and records which one is
 * active. A display name or class name is turned into a position in the parallel themeNames and
 * themeClassNames arrays, and that position becomes a LookAndFeelType. applyTheme(LookAndFeelType)
 * then picks a branch through a lazily built ordinal table, installs the look and feel, stores the
 * theme in currentTheme and PathResolver, and refreshes the frames of initialized contexts. Every
 * key and class name given to Properties and UIManager comes from the strings table, so the first
 * static block must run before any other static field.
 */
package unnamed;

import com.jtattoo.plaf.aero.AeroLookAndFeel;
import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;
import com.jtattoo.plaf.fast.FastLookAndFeel;
import com.jtattoo.plaf.graphite.GraphiteLookAndFeel;
import com.jtattoo.plaf.hifi.HiFiLookAndFeel;
import com.jtattoo.plaf.mcwin.McWinLookAndFeel;
import com.jtattoo.plaf.noire.NoireLookAndFeel;
import com.jtattoo.plaf.texture.TextureLookAndFeel;

import java.awt.Color;
import java.util.Properties;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;

public class ThemeManager {
    /**
     * Table read at fixed positions throughout the class; slots fill in decode order, so position
     * n holds the n-th chunk produced.
     */
    private static final String[] strings;

    /* Decodes the string table: two blocks of length-prefixed chunks, each with its own key. */
    static {
        String[] decoded = new String[36];
        int processed = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        // The first chunk has a fixed length of 16; each later chunk takes its length from the
        // character that follows the previous chunk.
        int chunkLength = 16;
        // Starts at -1 because the loop increments before reading, so the first chunk begins at 0;
        // later the same increment steps past the length character. For example, chunk 0 spans 0
        // to 15, its length character sits at 16 and the next chunk starts at 17.
        int position = -1;
        int key = 115;
        boolean lastBlock = false;
        while (encodedLength > 0) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats every 7 characters and is combined with the block key, so in
                // the first block the character at index 3 is XORed with 115 ^ 109 = 30.
                switch (index % 7) {
                    case 0 -> mask = 13;
                    case 1 -> mask = 23;
                    case 2 -> mask = 2;
                    case 3 -> mask = 109;
                    case 4 -> mask = 50;
                    case 5 -> mask = 32;
                    default -> mask = 11;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);

            // Interned, so equal entries share one instance.
            decoded[processed++] = new String(chars).intern();

            // If text remains in this block, the character at the new position is read as the next
            // chunk's length and decoding continues.
            if ((position += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            // The second block ends decoding; after the first block the loop switches to the
            // second encoded text, with key 26 and a first chunk length of 32, the value of the
            // space character.
            if (lastBlock) {
                break;
            }
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = ' ';
            position = -1;
            key = 26;
            lastBlock = true;
        }
        strings = decoded;
    }

    private static final String fallbackName = strings[18];
    public static final String[] themeNames;

    static {
        // This order fixes each theme's position: 0 is Aero and 8 is Nimbus. applyThemeByName
        // passes these positions to applyThemeByIndex.
        themeNames = new String[]{LookAndFeelType.AERO.getThemeName(), LookAndFeelType.FAST.getThemeName(),
                LookAndFeelType.MCWIN.getThemeName(), LookAndFeelType.ALUMINIUM.getThemeName(), LookAndFeelType.GRAPHITE.getThemeName(),
                LookAndFeelType.HIFI.getThemeName(), LookAndFeelType.NOIRE.getThemeName(), LookAndFeelType.TEXTURE.getThemeName(),
                LookAndFeelType.NIMBUS.getThemeName()};
    }

    public static final String[] themeClassNames;

    static {
        // Parallel to themeNames, so the same position holds a theme's display name and its class
        // name.
        themeClassNames = new String[]{LookAndFeelType.AERO.getClassName(), LookAndFeelType.FAST.getClassName(),
                LookAndFeelType.MCWIN.getClassName(), LookAndFeelType.ALUMINIUM.getClassName(), LookAndFeelType.GRAPHITE.getClassName(),
                LookAndFeelType.HIFI.getClassName(), LookAndFeelType.NOIRE.getClassName(), LookAndFeelType.TEXTURE.getClassName(),
                LookAndFeelType.NIMBUS.getClassName()};
    }

    /* Name of the most recently applied theme. */
    public static String currentTheme = LookAndFeelType.ALUMINIUM.getThemeName();

    /**
     * When not empty, reported by getActiveTheme instead of currentTheme.
     */
    private static String themeOverride = "";

    /**
     * A new Properties on each call keeps one theme's settings from being shared with the next.
     */
    private static Properties newProperties() {
        return new Properties();
    }

    /**
     * Get the override theme if one is set, otherwise the current theme
     *
     * @return Name of current active theme
     */
    public static String getActiveTheme() {
        if ("".equals(themeOverride)) {
            return getCurrentTheme();
        }

        return themeOverride;
    }

    private static String getCurrentTheme() {
        return currentTheme;
    }

    public static void applyThemeByName(String name) {
        // Fetched once; whether it is null decides which of the log-and-return paths below are
        // taken.
        Checks2[] checks = SettingsDialog3.getFlags();
        int theme = -1;

        // Display names are searched first, and the counter gives the array position of a match.
        // The first match ends the method, so the class-name search never runs for it.
        for (String themeNam : themeNames) {
            theme++;
            if (themeNam.equals(name)) {
                if (applyThemeByIndex(theme)) {
                    if (Log.logger == null) {
                        return;
                    }
                    Log.logger.info(Messages.get(strings[8]) + name);
                    if (checks != null) {
                        return;
                    }
                }
                if (Log.logger != null) {
                    Log.logger.error(Messages.get(strings[34]) + name);
                }
                return;
            }
        }

        theme = -1;

        // Reached only when no display name matched; the counter restarts at -1 so it again equals
        // the array position. If nothing matches here either, the method returns without applying
        // or logging anything.
        for (String className : themeClassNames) {
            theme++;
            if (className.equals(name)) {
                if (applyThemeByIndex(theme)) {
                    if (Log.logger != null) {
                        Log.logger.info(Messages.get(strings[12]) + name);
                        if (checks != null) {
                            return;
                        }
                    }
                    if (Log.logger != null) {
                        Log.logger.error(Messages.get(strings[30]) + name);
                    }
                }
                return;
            }
        }
    }

    /** Applies the theme named <code>name</code> (a name of {@link #themeNames}); false for an unknown name. */
    public static boolean applyTheme(String name) {
        // Unlike applyThemeByName, this matches display names only, and it scans the enum rather
        // than themeNames, so no array position is involved.
        for (LookAndFeelType type : LookAndFeelType.values()) {
            if (type.getThemeName().equals(name)) {
                return applyTheme(type);
            }
        }
        return false;
    }

    public static boolean applyThemeByIndex(int index) {
        // The meaning of index depends on LookAndFeelType.fromIndex; applyThemeByName passes
        // positions in themeNames.
        return applyTheme(LookAndFeelType.fromIndex(index));
    }

    /**
     * Cached mapping from enum ordinal to the case numbers of the switch in applyTheme; volatile,
     * so a thread that sees the reference also sees the filled array.
     */
    private static volatile int[] ordinalMap;

    static int[] getOrdinalMap() {
        int[] map = ordinalMap;
        if (map != null) {
            return map;
        }

        // Ordinals not set below stay 0 and reach the default branch. Each entry is set in its own
        // try, so a NoSuchFieldError for one constant leaves the rest in place. The case numbers
        // equal themeNames positions plus one: ALUMINIUM sits at position 3 and maps to 4.
        int[] array = new int[LookAndFeelType.values().length];

        try {
            array[LookAndFeelType.AERO.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            array[LookAndFeelType.ALUMINIUM.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            array[LookAndFeelType.FAST.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            array[LookAndFeelType.GRAPHITE.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            array[LookAndFeelType.HIFI.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            array[LookAndFeelType.MCWIN.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            array[LookAndFeelType.NIMBUS.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            array[LookAndFeelType.NOIRE.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            array[LookAndFeelType.TEXTURE.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        // Published only after every entry is set; two threads racing here each build an identical
        // array, and either one may be kept.
        ordinalMap = array;
        return array;
    }

    public static boolean applyTheme(LookAndFeelType theme) {
        Checks2[] checks = SettingsDialog3.getFlags();
        boolean success = true;
        try {
            // The same eleven entries are given to whichever JTattoo theme is chosen; the Nimbus
            // branch does not use them.
            Properties properties = newProperties();
            properties.put(strings[11], strings[25]);
            properties.put(strings[23], "");
            properties.put(strings[26], strings[4]);
            properties.put(strings[28], strings[6]);
            properties.put(strings[0], strings[6]);
            properties.put(strings[33], strings[7]);
            properties.put(strings[29], strings[14]);
            properties.put(strings[17], strings[6]);
            properties.put(strings[20], strings[21]);
            properties.put(strings[32], strings[13]);
            properties.put(strings[2], strings[21]);

            // Without flags each branch falls through into the next one
            switch (getOrdinalMap()[theme.ordinal()]) {
                // Each JTattoo branch sets the properties on its look-and-feel class before
                // UIManager installs that class by name.
                case 1:
                    AeroLookAndFeel.setTheme(properties);
                    UIManager.setLookAndFeel(strings[27]);
                    if (checks != null)
                        break;
                case 4:
                    AluminiumLookAndFeel.setTheme(properties);
                    UIManager.setLookAndFeel(strings[24]);
                    if (checks != null)
                        break;
                case 2:
                    FastLookAndFeel.setTheme(properties);
                    UIManager.setLookAndFeel(strings[3]);
                    if (checks != null)
                        break;
                case 5:
                    GraphiteLookAndFeel.setTheme(properties);
                    UIManager.setLookAndFeel(strings[22]);
                    if (checks != null)
                        break;
                case 6:
                    HiFiLookAndFeel.setTheme(properties);
                    UIManager.setLookAndFeel(strings[9]);
                    if (checks != null)
                        break;
                case 3:
                    McWinLookAndFeel.setTheme(properties);
                    UIManager.setLookAndFeel(strings[1]);
                    if (checks != null)
                        break;
                case 7:
                    NoireLookAndFeel.setTheme(properties);
                    UIManager.setLookAndFeel(strings[5]);
                    if (checks != null)
                        break;
                case 8:
                    TextureLookAndFeel.setTheme(properties);
                    UIManager.setLookAndFeel(strings[35]);
                    if (checks != null)
                        break;
                case 9:
                    UIManager.setLookAndFeel(strings[15]);
                    if (checks != null)
                        break;
                default:
                    // An unmapped ordinal sets success to false, but the steps after the switch
                    // still run.
                    success = false;
            }

            // Recorded after the switch whichever branch ran; currentTheme is looked up in
            // themeNames at the enum's index.
            PathResolver.setTheme(theme.toString());
            currentTheme = themeNames[theme.getIndex()];

            AppContext4.forEach((Consumer<AppContext4>) context -> {
                // Only contexts whose runtime has reached INITIALIZED get a refresh;
                // updateComponentTreeUI makes existing components take on the new look and feel.
                if (context.getRuntime().isInStage(ProgramRuntimeStages.INITIALIZED) && context instanceof AppContext4) {
                    SwingUtilities.updateComponentTreeUI(((AppContext4) context).getGui().getFrame());
                }
            });

            // One value goes straight into the UIDefaults table and two through UIManager.put: a
            // pale yellow color resource (255, 247, 200) and a one-pixel line border in dark grey
            // (76, 79, 83).
            UIDefaults defaults = UIManager.getDefaults();
            defaults.put(strings[19], strings[16]);
            UIManager.put(strings[10], new ColorUIResource(255, 247, 200));
            Border tooltipBorder = BorderFactory.createLineBorder(new Color(76, 79, 83));
            UIManager.put(strings[31], tooltipBorder);
            // Tooltips stay visible for 15000 ms, that is 15 seconds, for every component using
            // the shared ToolTipManager.
            ToolTipManager.sharedInstance().setDismissDelay(15000);
        } catch (Exception e) {
            Log.logger.error(e.getMessage());
            Log.logger.debug(Log.getStackTrace(e));
            return false;
        }
        return success;
    }
}
