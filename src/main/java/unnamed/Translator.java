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

    private static volatile java.util.Locale locale = java.util.Locale.getDefault();

    /** Starts with the default language. */
    public static void init() {
        locale = java.util.Locale.getDefault();
    }

    public static void setLocale(java.util.Locale newLocale) {
        locale = newLocale;
    }

    public static java.util.Locale getLocale() {
        return locale;
    }

    /** Same as {@link #translate(String)}. */
    public static String get(String text) {
        return translate(text);
    }

    /** Same as {@link #getLocale()}. */
    public static java.util.Locale currentLocale() {
        return getLocale();
    }
}
