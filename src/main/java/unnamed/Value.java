package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A value of a script: a text, a list of values, or a function call evaluated on an element. */
public abstract class Value {

    /** The value as text. */
    public abstract String getText();

    /** The values the value holds: itself for a single one. */
    public abstract List<Value> getValues();

    /**
     * Plain values are neither lists nor texts unless a subclass says so.
     */
    public boolean isList() {
        return false;
    }

    public boolean isText() {
        return false;
    }

    /** The call the value stands for; null for a plain value. */
    public Invocation getInvocation() {
        return null;
    }

    /** True for a list with gaps (empty parts), which match any parts. */
    public boolean isPattern() {
        return false;
    }

    /** The texts of the values held. */
    public List<String> getStrings() {
        // One text per held value, in their order; a single value gives a list of one text.
        List<String> strings = new ArrayList<>();
        for (Value v : getValues()) {
            strings.add(v.getText());
        }
        return strings;
    }

    public boolean isSingle() {
        // True only for exactly one held value, which for a single value is the value itself.
        return getValues().size() == 1;
    }

    public boolean isEmpty() {
        // Empty is judged by the text, not by how many values are held.
        return getText().isEmpty();
    }

    @Override
    public String toString() {
        return getText();
    }
}
