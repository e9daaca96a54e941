package unnamed;

/**
 * Makes names from a key: the key itself, or a default name where the key is missing.
 */
public class KeyFormatter {

    private final String key;

    public KeyFormatter(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /** The name for this key, <code>fallback</code> if there is no key. */
    public String format(String fallback) {
        // Null and empty keys both give the fallback; any other key is returned as it stands.
        return key == null || key.isEmpty() ? fallback : key;
    }

    @Override
    public String toString() {
        // Never null when the key is missing: it gives an empty string.
        return format("");
    }
}
