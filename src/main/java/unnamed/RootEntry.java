package unnamed;

/** The object at the root of a project's check tree: it stands for the whole project and shows no name. */
public class RootEntry {
    @Override
    public String toString() {
        // The empty text leaves the root without a label.
        return "";
    }
}
