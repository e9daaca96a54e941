package unnamed;

import geometry.Point32;

/** What a ray or the pointer picked on a shape: the point it meets, or which of its points, edges or faces. */
public class PickResult extends Intersection {

    public final PickKind kind;
    public final PickSpace space;
    public final int index;

    /**
     * A pick of a point in space: it has no kind or space, and its index is -1.
     */
    public PickResult(Point32 point) {
        super(point);
        kind = null;
        space = null;
        index = -1;
    }

    /** The part <code>index</code> of the kind, picked in the space. */
    public PickResult(PickKind kind, PickSpace space, int index) {
        // A pick of a part carries no point.
        super(null);
        this.kind = kind;
        this.space = space;
        this.index = index;
    }
}
