package unnamed;

import java.util.ArrayList;

/**
 * Reads lists of value sets from text: sets are separated by <code>|</code>, and each set's
 * <code>name=value</code> entries by <code>;</code>.
 */
public class ListCodec {

    public static ArrayList<Properties2> decodeList(String text) {
        ArrayList<Properties2> list = new ArrayList<>();
        // split drops trailing empty sets: "a=1||" gives one set, while an empty text gives one
        // empty set.
        for (String set : text.split("\\|")) {
            list.add(decodeProperties(set));
        }
        return list;
    }

    /** The names of <code>name=value</code> entries, each under its own name; none for no entries. */
    public static Properties2 toLeftProperties(String[] entries) {
        Properties2 properties = new Properties2();
        for (int i = 0; entries != null && i < entries.length; i++) {
            // An entry without = is taken whole as its name.
            String name = entries[i].split("=", 2)[0];
            properties.put(name, name);
        }
        return properties;
    }

    /** The values of <code>name=value</code> entries under their names; entries without a value are left out. */
    public static Properties2 toRightProperties(String[] entries) {
        Properties2 properties = new Properties2();
        for (int i = 0; entries != null && i < entries.length; i++) {
            // Limit 2 keeps later = signs in the value: "a=b=c" puts "b=c" under a.
            String[] parts = entries[i].split("=", 2);
            if (parts.length == 2) {
                properties.put(parts[0], parts[1]);
            }
        }
        return properties;
    }

    /** The type codes of <code>name=type[=palette]</code> column entries under their names; entries without one are left out. */
    public static Properties2 decodeTypeCodes(String[] entries) {
        return part(entries, 1);
    }

    /** The colour palettes of <code>name=type=palette</code> column entries under their names. */
    public static Properties2 decodeColorPalettes(String[] entries) {
        return part(entries, 2);
    }

    private static Properties2 part(String[] entries, int index) {
        Properties2 properties = new Properties2();
        for (int i = 0; entries != null && i < entries.length; i++) {
            // Limit 3 keeps any further = signs inside the palette.
            String[] parts = entries[i].split("=", 3);
            // Index 1 needs "name=type", index 2 needs "name=type=palette".
            if (parts.length > index) {
                properties.put(parts[0], parts[index]);
            }
        }
        return properties;
    }

    public static Properties2 decodeProperties(String text) {
        Properties2 properties = new Properties2();
        // Each ; becomes a line break, so every entry is a line of its own for load; a ; inside a
        // value splits it too.
        properties.load(text.replace(';', '\n'));
        return properties;
    }

    /** A single value as written in list text: without the spaces around it. */
    public static String parseValue(String text) {
        return text.trim();
    }
}
