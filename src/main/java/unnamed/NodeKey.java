package unnamed;

/**
 * The key of a sample's derived data (such as its neighbourhoods), kept while a search runs.
 */
public class NodeKey {

    /** Lets go of the derived data. */
    public void release() {
    }
}
