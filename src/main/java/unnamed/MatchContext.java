package unnamed;

/** The values a transform tool keeps while it moves a shape's points (the name the planar shape knows it by). */
public class MatchContext extends TransformParams {

    private static final long serialVersionUID = 1L;

    private final MapEvent event;
    private final Camera frame;

    /**
     * The target goes to the parameters; the event and frame are kept as given.
     */
    public MatchContext(Origin target, MapEvent event, Camera frame) {
        super(target);
        this.event = event;
        this.frame = frame;
    }

    /** The value under <code>key</code> as an integer; <code>fallback</code> where there is none. */
    public int getInt(String key, int fallback) {
        Object value = get(key);
        // A missing key or a value that is not a number gives the fallback; decimals are cut, so
        // 2.9 gives 2.
        return value instanceof Number ? ((Number) value).intValue() : fallback;
    }

    /** The pointer event of the move. */
    public MapEvent getEvent() {
        return event;
    }

    /** The frame the move is made in. */
    public Camera getFrame() {
        return frame;
    }
}
