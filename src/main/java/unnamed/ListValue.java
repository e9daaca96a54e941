package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A list of script values, written with a separator between them (a comma, or the slash of a path). */
public class ListValue extends Value {

    private final List<Value> items = new ArrayList<>();
    /**
     * A comma unless a constructor or setSeparator gives another.
     */
    private char separator = ',';

    public ListValue() {
    }

    public ListValue(char separator, String[] texts) {
        // List.of throws NullPointerException for a null array or null texts, unlike the null case
        // of the list constructor.
        this(separator, List.of(texts));
    }

    /** The list of <code>texts</code> (none for null). */
    public ListValue(char separator, List<String> texts) {
        this.separator = separator;
        if (texts != null) {
            for (String t : texts) {
                items.add(new StringValue(t));
            }
        }
    }

    /** <code>value</code> as a list: itself if it is one. */
    public static Value wrap(Value value) {
        // A list comes back as the same object, not a copy.
        if (value.isList()) {
            return value;
        }
        ListValue list = new ListValue();
        list.add(value);
        return list;
    }

    public void add(Value value) {
        items.add(value);
    }

    public Value get(int index) {
        return items.get(index);
    }

    public void set(int index, Value value) {
        items.set(index, value);
    }

    public Value remove(int index) {
        return items.remove(index);
    }

    public int size() {
        return items.size();
    }

    /** The last value; null for an empty list. */
    public Value last() {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    public char getSeparator() {
        return separator;
    }

    public void setSeparator(char separator) {
        this.separator = separator;
    }

    @Override
    public boolean isList() {
        return true;
    }

    @Override
    public boolean isPattern() {
        // An empty item, including an empty nested list, makes the whole list a pattern.
        return items.stream().anyMatch(Value::isEmpty);
    }

    @Override
    public List<Value> getValues() {
        // The backing list itself: changes made through it change this value.
        return items;
    }

    @Override
    public String getText() {
        // Joined with the separator and no spaces, e.g. a and b as "a,b".
        return String.join(String.valueOf(separator), getStrings());
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }
}
