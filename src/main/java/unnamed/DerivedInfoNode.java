package unnamed;

/**
 * A node whose information is derived from another node, to which it is linked.
 */
public interface DerivedInfoNode extends Element2 {
}
