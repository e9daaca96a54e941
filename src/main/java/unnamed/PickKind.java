package unnamed;

/** What of a shape the pointer picked. */
public enum PickKind {
    /**
     * A pick of one point, of a segment between two, or of a face.
     */
    VERTEX, EDGE, FACE
}
