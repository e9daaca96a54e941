package unnamed;

/**
 * Short name for the program's translated texts.
 */
public class Lang {

    public static String get(String text) {
        // Every lookup goes through Translator; this adds nothing to it.
        return Translator.translate(text);
    }
}
