package unnamed;

import java.io.IOException;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Properties;

/**
 * A set of named values of any type.
 */
public class Properties2 extends HashMap<Object, Object> {

    private static final long serialVersionUID = 1L;

    /** Adds the <code>name=value</code> lines of <code>text</code>. */
    public void load(String text) {
        Properties lines = new Properties();
        try {
            lines.load(new StringReader(text));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        putAll(lines);
    }

    /** The value under <code>key</code> as a boolean, or <code>fallback</code> when there is none. */
    public boolean getBoolean(String key, boolean fallback) {
        Object value = get(key);
        return value == null ? fallback : Boolean.parseBoolean(value.toString());
    }

    /** The key and value pairs. */
    public java.util.Set<java.util.Map.Entry<Object, Object>> entries() {
        return entrySet();
    }

    /** The value under <code>key</code>, or <code>null</code>. */
    public Object getValue(String key) {
        return get(key);
    }

    public void setValue(String key, Object value) {
        put(key, value);
    }

    /** Whether there is a value under <code>key</code>. */
    public boolean has(String key) {
        return containsKey(key);
    }

    /** The value under <code>key</code> as a number, or <code>fallback</code> when there is none. */
    public double getDouble(String key, double fallback) {
        Object value = get(key);
        return value == null ? fallback : Double.parseDouble(value.toString());
    }

    /** The value under <code>key</code> as a float, or <code>fallback</code> when there is none. */
    public float getFloat(String key, float fallback) {
        Object value = get(key);
        return value == null ? fallback : Float.parseFloat(value.toString());
    }

    /** The value under <code>key</code> as a <code>type</code>, or <code>fallback</code> when there is none. */
    public <T> T getAs(String key, Class<T> type, T fallback) {
        Object value = get(key);
        return value == null ? fallback : type.cast(value);
    }

    /** The key at <code>index</code> in the order the keys are iterated. */
    public Object keyAt(int index) {
        return new java.util.ArrayList<>(keySet()).get(index);
    }

    /** The value under <code>key</code> as a whole number, or <code>fallback</code> when there is none. */
    public int getInt(String key, int fallback) {
        Object value = get(key);
        return value == null ? fallback : Integer.parseInt(value.toString().trim());
    }

    /** The value under <code>key</code> as text, or <code>fallback</code> when there is none. */
    public String getString(Object key, String fallback) {
        Object value = get(key);
        return value == null ? fallback : value.toString();
    }

    /** The keys, in the order they are iterated. */
    public Object[] keys() {
        return keySet().toArray();
    }

    /** The icon name kept under <code>key</code>; <code>fallback</code> when there is none. */
    public String getIcon(Object key, String fallback) {
        return getString(key, fallback);
    }
}
