/*
 * Fits a shape's parameters to points with the Levenberg-Marquardt optimizer of Apache Commons
 * Math, using the residuals and derivatives a subclass supplies. setup starts the parameters at
 * the midpoints of any bounds, gathers points from the constraints and samples, and calls
 * computeResiduals. That method fits over the selected points, clamping each step to the bounds
 * when they are set. It then hands the points to assignItems, which stores them and has evaluate
 * measure the root-mean-square error. The fitted parameters, the kept points and the error are
 * state read afterwards through getFit, getItems and toString.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.math3.exception.ConvergenceException;
import org.apache.commons.math3.exception.TooManyEvaluationsException;
import org.apache.commons.math3.fitting.leastsquares.LeastSquaresBuilder;
import org.apache.commons.math3.fitting.leastsquares.LeastSquaresOptimizer;
import org.apache.commons.math3.fitting.leastsquares.LevenbergMarquardtOptimizer;
import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.linear.RealVector;
import org.apache.commons.math3.util.Pair;

/**
 * A shape fitted to points by least squares on their distances to it: a subclass gives the residual of a point
 * for given parameters and its partial derivatives; this class refines the parameters (Levenberg-Marquardt) and
 * keeps the points the fit rests on.
 */
public abstract class SearchResult extends Refinement implements Solver {

    /**
     * Caps both the optimizer's iterations and its model evaluations; reaching the cap ends the
     * fit with the parameters left as they were.
     */
    private static final int MAX_ITERATIONS = 1000;

    protected List<Item> items = new ArrayList<>();
    protected double[] extra;
    /**
     * Pairs of lower and upper limits, one pair per parameter in order: entries 2k and 2k+1 bound
     * parameter k. Null leaves the parameters free.
     */
    private double[] bounds;

    /** The kind of shape fitted. */
    public abstract int getKind();

    /** The signed residual of the point, given its distance as {@link #distance} computes it. */
    public abstract double residualSquared(double x, double y, double z, double[] params, double[] extra, double distance2);

    public abstract double distance(double x, double y, double z, double[] params, double[] extra);

    /** The derivative of the residual by parameter <code>mode</code>. */
    public abstract double partial(int mode, double x, double y, double z, double[] params, double[] extra, double distance2);

    public int getParamCount() {
        return params.length;
    }

    /**
     * Replaces the parameters with a zeroed array of the new length, dropping their values.
     */
    public void setParamCount(int count) {
        params = new double[count];
    }

    public void setParams(double[] params) {
        this.params = params.clone();
    }

    /** The fitted parameters. */
    public double[] getFit() {
        // Hands out the array itself, so a caller that writes into it changes the fit's
        // parameters.
        return params;
    }

    @Override
    public void setBounds(double[] bounds) {
        this.bounds = bounds;
    }

    /**
     * Refines the parameters from their present values over the items (those whose trail entry is 1 when a trail is
     * given), keeps those items, and writes each item's residual into <code>distances</code>.
     */
    public void computeResiduals(List<Item> items, short[] trail, double[] distances) {
        List<Item> used = select(items, trail);
        int n = used.size();
        int m = getParamCount();
        // With fewer points than parameters no fit is tried: the parameters stay as they are, yet
        // the points are still kept and measured below.
        if (n >= m) {
            double[] x = new double[n];
            double[] y = new double[n];
            double[] z = new double[n];
            for (int i = 0; i < n; i++) {
                Item item = used.get(i);
                x[i] = item.getX();
                y[i] = item.getY();
                z[i] = item.getZ();
            }
            // The target is all zeros, so the optimizer drives every point's residual toward zero,
            // starting from the present parameters.
            LeastSquaresBuilder builder = new LeastSquaresBuilder()
                    .start(params.clone())
                    .target(new double[n])
                    .maxEvaluations(MAX_ITERATIONS)
                    .maxIterations(MAX_ITERATIONS)
                    .lazyEvaluation(false)
                    .model(point -> {
                        double[] p = point.toArray();
                        double[] values = new double[n];
                        double[][] jacobian = new double[n][m];
                        for (int i = 0; i < n; i++) {
                            // Each point's distance is computed once and passed to both the
                            // residual and all of its partial derivatives.
                            double d = distance(x[i], y[i], z[i], p, extra);
                            values[i] = residualSquared(x[i], y[i], z[i], p, extra, d);
                            for (int k = 0; k < m; k++) {
                                jacobian[i][k] = partial(k, x[i], y[i], z[i], p, extra, d);
                            }
                        }
                        return new Pair<>(new ArrayRealVector(values, false), new Array2DRowRealMatrix(jacobian, false));
                    });
            // The validator runs on each proposed step, which keeps the search inside the bounds.
            if (bounds != null) {
                builder.parameterValidator(this::clamp);
            }
            try {
                LeastSquaresOptimizer.Optimum optimum = new LevenbergMarquardtOptimizer().optimize(builder.build());
                params = optimum.getPoint().toArray();
            } catch (TooManyEvaluationsException | ConvergenceException e) {
                // The failure is only logged; the parameters keep the values they had before the
                // fit.
                Log.logger.debug("fit did not converge: " + e.getMessage());
            }
        }
        // A null trail keeps every point already selected, so the kept items are exactly the
        // points the fit used.
        assignItems(used, null);
        // Residuals are written only as far as both the kept items and the array reach; a shorter
        // array leaves the later residuals unwritten.
        for (int i = 0; distances != null && i < items.size() && i < distances.length; i++) {
            Item item = items.get(i);
            distances[i] = residual(item);
        }
    }

    private RealVector clamp(RealVector point) {
        // Each parameter is pulled into its pair of limits. With limits 0 and 10, a value of 12
        // becomes 10 and a value of -3 becomes 0; parameters without a full pair are left as they
        // are.
        for (int k = 0; k < point.getDimension() && 2 * k + 1 < bounds.length; k++) {
            point.setEntry(k, Math.max(bounds[2 * k], Math.min(bounds[2 * k + 1], point.getEntry(k))));
        }
        return point;
    }

    private static List<Item> select(List<Item> items, short[] trail) {
        List<Item> used = new ArrayList<>();
        for (int i = 0; items != null && i < items.size(); i++) {
            // The trail runs parallel to the items, so it must be at least as long as the list;
            // any entry other than 1 drops its item.
            if (trail == null || trail[i] == 1) {
                used.add(items.get(i));
            }
        }
        return used;
    }

    private double residual(Item item) {
        double d = distance(item.getX(), item.getY(), item.getZ(), params, extra);
        return residualSquared(item.getX(), item.getY(), item.getZ(), params, extra, d);
    }

    /** Same as {@link #computeResiduals}. */
    public void solve(List<Item> items, short[] trail, double[] distances) {
        computeResiduals(items, trail, distances);
    }

    /** Same as {@link #computeResiduals}, without giving the residuals. */
    public void solve(List<Item> items, short[] trail) {
        computeResiduals(items, trail, null);
    }

    /** Keeps the items (those whose trail entry is 1 when a trail is given) as the fit's points and measures its error. */
    public void assignItems(List<Item> items, short[] trail) {
        this.items = select(items, trail);
        evaluate();
    }

    @Override
    public double evaluate() {
        // With no points the error is set to infinity rather than dividing by zero.
        if (items.isEmpty()) {
            error = Double.POSITIVE_INFINITY;
            return error;
        }
        double sum = 0.0;
        for (Item item : items) {
            double r = residual(item);
            sum += r * r;
        }
        // Root-mean-square of the residuals: residuals 3 and 4 give the square root of 25 / 2,
        // about 3.54.
        error = Math.sqrt(sum / items.size());
        return error;
    }

    /** The items the fit rests on. */
    public List<Item> getItems() {
        return items;
    }

    @Override
    public void setup(List<Sample> samples, List<Constraint> included, List<Constraint> excluded, boolean contract,
            int expand, Project project, Map<NodeKey, NodeKey> derived, int minValence) {
        // Each bounded parameter starts at the middle of its limits, so limits 2 and 6 give a
        // start of 4.
        if (bounds != null) {
            for (int k = 0; k < params.length && 2 * k + 1 < bounds.length; k++) {
                params[k] = 0.5 * (bounds[2 * k] + bounds[2 * k + 1]);
            }
        }
        // Included and excluded constraints are merged into one list before the points are
        // gathered from them.
        List<Constraint> constraints = new ArrayList<>(included);
        constraints.addAll(excluded);
        List<Item> found = Optimizer.collectItems(constraints, samples, null, project, minValence, contract, expand,
                null, 0, MeshItem::new, derived);
        // The residuals go into a scratch array that is not kept; the call is made for the fit and
        // for the points it keeps.
        computeResiduals(found, null, new double[found.size()]);
    }

    @Override
    public String toString() {
        // Shows the class name, the parameters, the error and the point count, as in Name[1.0,
        // 2.0; error 0.5; 3 points].
        StringBuilder text = new StringBuilder(getClass().getSimpleName()).append('[');
        for (int k = 0; params != null && k < params.length; k++) {
            text.append(k > 0 ? ", " : "").append(params[k]);
        }
        return text.append("; error ").append(error).append("; ").append(items.size()).append(" points]").toString();
    }
}
