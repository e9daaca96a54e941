package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Translates the program's texts into the chosen language; a text with no translation stays as it is.
 */
public class Translator {

    private static final Map<String, String> translations = new HashMap<>();

    public static String translate(String text) {
        return translations.getOrDefault(text, text);
    }
}
