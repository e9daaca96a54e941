package unnamed;

/**
 * A message whose text is given as it is, not looked up for translation.
 */
public class Notice extends Messages {

    private final String text;

    public Notice(String text) {
        // No message key is used. getText gives this text, or "" for null.
        super(null);
        this.text = text;
    }

    @Override
    public String getText() {
        return text == null ? "" : text;
    }
}
