package unnamed;

/**
 * Numerical tolerances of the fitting code.
 */
public class Precision {

    /** Pivots and lengths at or below this are taken as zero. */
    public static final double epsilon = 1e-12;
}
