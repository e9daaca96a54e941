package unnamed;

/** What is known about a {@link Node3D}: a text, set once something is known. */
public class NodeInfo {

    private String text;

    /** Whether anything is known. */
    public boolean isSet() {
        return text != null;
    }

    @Override
    public String toString() {
        // Gives the text "null" while nothing is known, never a null reference.
        return String.valueOf(text);
    }
}
