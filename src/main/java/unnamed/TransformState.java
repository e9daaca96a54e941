package unnamed;

/** The values a transform tool kept when a move began (the shapes' points and frames, under their keys). */
public class TransformState extends Properties2 {

    private static final long serialVersionUID = 1L;
}
