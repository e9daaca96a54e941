package unnamed;

import java.util.ArrayList;

/**
 * Reads lists of value sets from text: sets are separated by <code>|</code>, and each set's
 * <code>name=value</code> entries by <code>;</code>.
 */
public class ListCodec {

    public static ArrayList<Properties2> decodeList(String text) {
        ArrayList<Properties2> list = new ArrayList<>();
        for (String set : text.split("\\|")) {
            list.add(decodeProperties(set));
        }
        return list;
    }

    public static Properties2 decodeProperties(String text) {
        Properties2 properties = new Properties2();
        properties.load(text.replace(';', '\n'));
        return properties;
    }
}
