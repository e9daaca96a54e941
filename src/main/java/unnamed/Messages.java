package unnamed;

/**
 * A message of the program, shown in the chosen language.
 */
public class Messages implements TextSource {

    /** The message of no particular text, used where a group of messages is meant as a whole. */
    public static final Messages DEFAULT = new Messages("");

    /** The group of the toolbar icons. */
    public static final Messages ICONS = new Messages("icons");
    /** Same as {@link #DEFAULT}. */
    public static final Messages defaultMessage = DEFAULT;

    /** Same as {@link #DEFAULT}. */
    public static final Messages EMPTY = DEFAULT;
    /** Same as {@link #DEFAULT}: a button of no text. */
    public static final Messages NONE = DEFAULT;

    /** The kind of the messages posted while a task runs. */
    public static final MessageType flag = MessageType.INFORMATION;

    private final String key;
    private final Object[] args;

    /** The message of no particular text, as {@link #DEFAULT}. */
    public Messages() {
        this("");
    }

    /** A message of the same key and values as <code>message</code>. */
    public static Messages copyOf(Messages message) {
        // The values array is cloned, so either message's array can be changed without touching
        // the other, though the values themselves are shared.
        return new Messages(message.key, message.args.clone());
    }

    public Messages(String key, Object... args) {
        this.key = key;
        // The array is kept as given, not copied.
        this.args = args;
    }

    /** The text of <code>key</code> in the chosen language, its places filled with <code>args</code>. */
    public static String get(String key, Object... args) {
        String template = Lang.get(key);
        if (template == null) {
            // a message whose text is missing still shows its values
            StringBuilder values = new StringBuilder();
            // Each value goes on its own line: the values 3 and "x" give "3\nx". With no values
            // the text is empty.
            for (int i = 0; args != null && i < args.length; i++) {
                values.append(i > 0 ? "\n" : "").append(args[i]);
            }
            return values.toString();
        }
        return TextTemplate.fill(template, args);
    }

    /** The text of <code>key</code> in the chosen language. */
    public static String get(String key) {
        return get(key, new Object[0]);
    }

    public static String getString(String key, Object[] args) {
        return get(key, args);
    }

    public static String getString(String key) {
        return get(key);
    }

    /** The text of this message. */
    public String getText() {
        return get(key, args);
    }

    public static String format(String key, Object... args) {
        return get(key, args);
    }

    public static String format(String key) {
        return get(key, new Object[0]);
    }

    public static String getMessage(String key) {
        return get(key, new Object[0]);
    }

    @Override
    public String toString() {
        // The text is looked up on each call, so it follows a change of language.
        return getText();
    }

    /** The group of the toolbars' texts. */
    public static final Messages TOOLBAR = new Messages("");
}
