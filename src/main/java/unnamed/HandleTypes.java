package unnamed;

/** The sets of handles shapes show. */
public final class HandleTypes {

    /** A shape's points, and the shape itself. */
    public static final Handle[] DEFAULT = {Handle.POINT, Handle.SHAPE};

    /**
     * No instances: only the constant sets are used.
     */
    private HandleTypes() {
    }
}
