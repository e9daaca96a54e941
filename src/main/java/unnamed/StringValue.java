/*
 * Mutable text value of a script; it reports itself as text and as a one-element list of itself.
 */
package unnamed;

import java.util.List;
import java.util.Objects;

/** A text value of a script. */
public class StringValue extends Value {

    private String text;

    public StringValue(String text) {
        // A null argument becomes the empty text.
        this.text = text == null ? "" : text;
    }

    @Override
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public boolean isText() {
        return true;
    }

    @Override
    public List<Value> getValues() {
        return List.of(this);
    }

    @Override
    public boolean equals(Object o) {
        // Equality depends only on the text, and hashCode hashes the same field so the two agree.
        return o instanceof StringValue s && s.text.equals(text);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text);
    }
}
