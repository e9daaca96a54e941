package unnamed;

/** Thrown by a chooser asked for something it does not do. */
public class UnsupportedException extends UnsupportedOperationException {

    private static final long serialVersionUID = 1L;

    public UnsupportedException() {
        super("not supported by this chooser");
    }
}
