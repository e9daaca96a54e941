package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The texts registered by key for scripts; a key without text gives itself. */
public class SymbolTable {

    private final Map<String, String> texts = new HashMap<>();

    public void put(String key, String text) {
        texts.put(key, text);
    }

    public String get(String key) {
        String text = texts.get(key);
        // An unregistered key gives itself, and a null key gives "". A key registered with null
        // text also falls back to the key.
        return text != null ? text : key == null ? "" : key;
    }

    public void clear() {
        texts.clear();
    }
}
