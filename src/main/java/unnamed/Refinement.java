package unnamed;

/**
 * The result of a fit: its parameters and the root mean square of its residuals.
 */
public abstract class Refinement implements Solution {

    protected double[] params;
    /**
     * Positive infinity until measured, so an unmeasured fit ranks worst.
     */
    protected double error = Double.POSITIVE_INFINITY;

    public double[] getParams() {
        // The array itself, not a copy: changes by a caller reach the fit. Null until a subclass
        // sets it.
        return params;
    }

    /** Same as {@link #getParams()}. */
    public double[] getValues() {
        return params;
    }

    /** The root mean square residual of the fit over its points. */
    public abstract double evaluate();

    /** The root mean square residual as last measured. */
    @Override
    public double getError() {
        return error;
    }

    /** The fit's score: its error, the lower the better. */
    public double getScore() {
        // Evaluates again on each call, while getError() returns the stored value, which
        // evaluate() does not update here.
        return evaluate();
    }
}
