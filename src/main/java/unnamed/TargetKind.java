package unnamed;

import java.util.List;

/** What a definition block defines (an attribute), and what each of its lines sets on the entry. */
public enum TargetKind {
    UNDEFINED, ATTRIBUTE, ATTRIBUT, NAME;

    /** Sets this target of <code>entry</code> to <code>values</code>. */
    public void apply(Entry entry, List<String> values) {
        // Only NAME sets anything. Its values are joined with single spaces: ["a", "b"] gives "a
        // b".
        if (this == NAME) {
            entry.setName(String.join(" ", values));
        }
    }
}
