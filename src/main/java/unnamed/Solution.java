package unnamed;

/**
 * A solved fit, as far as its error.
 */
public interface Solution {

    /** The root mean square residual of the fit. */
    double getError();
}
