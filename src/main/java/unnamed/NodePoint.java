package unnamed;

/** One end of a {@link Node3D}: where the node starts or ends. */
public class NodePoint {
}
