package unnamed;

/** The values a transform tool keeps while it moves shapes, and the entry it moves. */
public class TransformParams extends TransformState {

    private static final long serialVersionUID = 1L;

    private Origin target;

    public TransformParams(Origin target) {
        this.target = target;
    }

    /** Readies the values before a move is applied: the kept frames stay as they were taken. */
    public void prepare() {
    }

    public Origin getTarget() {
        return target;
    }
}
