package unnamed;

/**
 * A source of a text shown in the interface, such as a message.
 */
public interface TextSource {

    String getText();

    /** The text of <code>source</code>. */
    static String getText(TextSource source) {
        // Calls source.getText(), so a null source throws NullPointerException.
        return source.getText();
    }
}
