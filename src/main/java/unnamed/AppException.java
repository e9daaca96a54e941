package unnamed;

/**
 * Base of the program's own unchecked exceptions.
 */
public class AppException extends RuntimeException {

    /**
     * A fixed id keeps serialized instances readable across builds.
     */
    private static final long serialVersionUID = 1L;

    public AppException(String message) {
        super(message);
    }
}
