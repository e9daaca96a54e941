package unnamed;

/** The program's texts, by key; same as {@link Messages#format(String, Object[])}. */
public final class I18n {

    private I18n() {
    }

    /**
     * Delegates directly, so keys and arguments follow the rules of Messages.
     */
    public static String format(String key, Object[] args) {
        return Messages.format(key, args);
    }
}
