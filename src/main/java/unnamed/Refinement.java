package unnamed;

/**
 * The result of a fit: its parameters and the root mean square of its residuals.
 */
public abstract class Refinement {

    protected double[] params;
    protected double error = Double.POSITIVE_INFINITY;

    public double[] getParams() {
        return params;
    }

    /** Same as {@link #getParams()}. */
    public double[] getValues() {
        return params;
    }

    /** The root mean square residual of the fit over its points. */
    public abstract double evaluate();

    /** The fit's score: its error, the lower the better. */
    public double getScore() {
        return evaluate();
    }
}
