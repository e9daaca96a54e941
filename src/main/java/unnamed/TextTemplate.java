package unnamed;

/**
 * Fills the numbered places <code>{0}</code>, <code>{1}</code>, ... of a text with values.
 */
public class TextTemplate {

    public static String fill(String template, Object... values) {
        String text = template;
        // A null values array leaves the template unchanged.
        for (int i = 0; values != null && i < values.length; i++) {
            // Null values and places with no value stay as written: fill("{0}{1}", "a") gives
            // "a{1}".
            if (values[i] != null) {
                text = text.replace("{" + i + "}", values[i].toString());
            }
        }
        return text;
    }
}
