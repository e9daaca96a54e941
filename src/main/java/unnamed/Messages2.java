package unnamed;

/** The program's messages looked up by key. */
public final class Messages2 {

    private Messages2() {
    }

    /** The text of <code>key</code> in the chosen language. */
    public static String getMessage(String key) {
        return Messages.getMessage(key);
    }
}
