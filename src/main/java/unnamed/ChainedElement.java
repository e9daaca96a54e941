package unnamed;

/** An element of a tree, whose ancestors a script can look through. */
public interface ChainedElement extends Element3 {

    /** The element above; null at the top. */
    ChainedElement getParent();
}
