/*
 * Fits planes and principal axes to lists of 3D points. A shared helper builds the covariance of
 * the selected points about their centroid. Jama's eigen decomposition of that matrix then gives
 * the frame in computePrincipalFrame and buildModel, or the normal and mean squared error in
 * computeFitError. Points are read through a CollectionUtil predicate that fills a coordinate
 * buffer, and an optional mask selects list positions. solveGaussian is a separate dense solver,
 * main runs a seeded randomized test of the frame fit, and a static initializer fills the log
 * message table and the shared Diagnostics array.
 */
package unnamed;

import Jama.EigenvalueDecomposition;
import Jama.Matrix;

import geometry.Matrix4;
import geometry.Point2F;
import geometry.Point32;
import geometry.Vector3;
import geometry.Vector3Base;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BiPredicate;

import org.jogamp.vecmath.Tuple3d;

public class PlaneFitter
{
    /**
     * Solves A x = b by Gaussian elimination with partial pivoting, overwriting A and b in place.
     * n comes from b, so A must be at least n by n and x at least n long. Example:
     * A=[[0,1],[1,1]], b=[1,2] swaps rows to [[1,1],[0,1]], b=[2,1], then back substitution gives
     * x=[1,1].
     */
    public static boolean solveGaussian(double[][] A, double b[], double x[])
    {
        final int n = b.length;
        Diagnostics state[] = getState();

        for (int p = 0; p < n; ++p)
        {
            // Search for maximum in this column
            double maxVal = Math.abs(A[p][p]);
            // m tracks the row with the largest magnitude in column p at or below the diagonal, so
            // the divisor used below is as large as possible.
            int m = p;
            for (int i = p+1; i < n; ++i)
            {
                double val = Math.abs(A[i][p]);
                if (val > maxVal)
                {
                    m = i;
                    maxVal = val;
                }
            }

            // Swap rows m and p
            {
                // Whole row arrays are exchanged, so the caller's outer A array is reordered; b is
                // swapped with it to keep each equation paired with its right-hand side.
                double ta[] = A[p];
                A[p] = A[m];
                A[m] = ta;
                double tb = b[p];
                b[p] = b[m];
                b[m] = tb;
            }

            // Even the largest candidate is within Precision.epsilon of zero, so the system is
            // treated as singular and false returns before x is written.
            if (Math.abs(A[p][p]) <= Precision.epsilon)
                return false;

            // Pivot within A and b
            for (int i = p+1; i < n; ++i)
            {
                // alpha scales row p so that subtracting it zeroes A[i][p]; j starts at p because
                // earlier columns of both rows are already zero.
                double alpha = A[i][p] / A[p][p];
                b[i] -= alpha * b[p];
                for (int j = p; j < n; ++j)
                    A[i][j] -= alpha * A[p][j];
            }
        }

        // Back substitution
        for (int i = n - 1; i >= 0; --i)
        {
            // Rows are solved from the bottom up, so every x[j] with j greater than i is already
            // known when row i is used.
            double sum = 0.0;
            for (int j = i+1; j < n; ++j)
                sum += A[i][j] * x [j];
            x[i] = (b[i] - sum) / A[i][i];
        }

        return true;
    }

    /**
     * Returns null when the points cannot be read. Otherwise config holds the centroid, values[i]
     * the i-th eigenvalue and entries[i] the normalized i-th column of V. size holds the index of
     * the smallest eigenvalue and count the index of the largest, and Bounds is computed from the
     * same points and mask.
     */
    public static FitResult computePrincipalFrame(List<?> points, short[] mask)
    {
        FitResult result = new FitResult();

        double[] centroid = new double[3];
        Diagnostics state[] = getState();
        CentroidCalc.computeCentroid(points, mask, centroid);
        result.config = new Point32(centroid[0], centroid[1], centroid[2]);

        // Calculate the covariance
        Matrix covMat = computeCovariance(points, mask, centroid);
        if (covMat == null)
            return null;

        EigenvalueDecomposition eig = covMat.eig();
        Matrix D = eig.getD();
        result.values = new double[3];
        if (state == null)
            Diagnostics.register(new String[2]);

        for (int i = 0; i < 3; ++i)
        {
            result.values[i] = D.get(i, i);
        }

        // Get the indices of the smallest and largest eigenvalues. The
        // eigenvector corresponding to the smallest eigenvalue represents the
        // normal of a plane fit through the points. The eigenvector
        // corresponding to the largest eigenvalue represents an axis through
        // the points along which the principal variance occurs.
        {
            double smallestEig = Double.POSITIVE_INFINITY;
            double largestEig = Double.NEGATIVE_INFINITY;

            // Strict comparisons let a tie keep the lower index; with values [2, 2, 5], size ends
            // as 0 and count as 2.
            for (int j = 0; j < 3; ++j)
            {
                if (result.values[j] < smallestEig)
                {
                    smallestEig = result.values[j];
                    result.size = j;
                }
                if (result.values[j] > largestEig)
                {
                    largestEig = result.values[j];
                    result.count = j;
                }
            }
        }

        Matrix V = eig.getV();

        result.entries = new Vector3[3];
        for (int i = 0; i < 3; ++i)
        {
            // Jama stores eigenvectors as the columns of V, so column i pairs with the eigenvalue
            // at D[i][i].
            result.entries[i] = new Vector3(V.get(0, i), V.get(1, i), V.get(2, i));
            result.entries[i].normalize();
        }

        Camera model = new Camera();
        model.setPosition((Tuple3d) result.config);
        model.setAxes(result.entries[0], result.entries[1], false, false);

        result.listener = new Bounds();
        result.listener.compute(points, mask);

        return result;
    }

    /**
     * Returns the mean of the squared distances that VectorMath.lineDistance gives for each
     * selected point against the centroid and unit normal. It returns positive infinity when the
     * points cannot be read or none are selected. centroid and normal are outputs, and when errors
     * is non-null each selected point's squared distance is written at its list position.
     */
    public static double computeFitError(List<?> points, short[] mask,
                                         double errors[], double normal[], double centroid[])
    {
        CentroidCalc.computeCentroid(points, mask, centroid);

        // Calculate the covariance
        Diagnostics state[] = getState();
        Matrix covMat = computeCovariance(points, mask, centroid);
        if (covMat == null)
            return Double.POSITIVE_INFINITY;

        EigenvalueDecomposition eig = covMat.eig();
        Matrix D = eig.getD();
        double[] eigenvalues = new double[3];

        for (int i = 0; i < 3; ++i)
        {
            eigenvalues[i] = D.get(i, i);
        }

        // The smallest eigenvalue marks the direction of least spread, whose eigenvector is taken
        // as the plane normal; ties keep the lower index.
        int smallestIdx = 0;
        double smallestEig = eigenvalues[0];
        if (eigenvalues[1] < smallestEig)
        {
            smallestEig = eigenvalues[1];
            smallestIdx = 1;
        }
        if (eigenvalues[2] < smallestEig)
        {
            smallestEig = eigenvalues[2];
            smallestIdx = 2;
        }

        Matrix V = eig.getV();

        for (int i = 0; i < 3; ++i)
        {
            normal[i] = V.get(i, smallestIdx);
        }
        // normal receives V's column as returned, while this normalized copy feeds the distance
        // calculation.
        Vector3 unitNormal = new Vector3(normal[0], normal[1], normal[2]);
        unitNormal.normalize();

        // Now compute the error of each point and the total error
        BiPredicate pred = CollectionUtil.buildPredicate(points);
        if (pred == null)
            return Double.POSITIVE_INFINITY;

        double[] pt = new double[3];

        // Counter and Accumulator hold values the lambda must change, since Java lambdas cannot
        // assign captured locals.
        Counter idx = new Counter(0);
        Counter count = new Counter(0);
        Accumulator totalError = new Accumulator(0.0);
        points.forEach(p -> {
            // idx advances for every element, including those the predicate rejects, so mask and
            // errors stay aligned with list positions and must be at least as long as the list.
            if (pred.test(p, pt) && (mask == null || mask[idx.get()] == 1))
            {
                double dist = VectorMath.lineDistance(pt[0], pt[1], pt[2], centroid[0], centroid[1], centroid[2],
                                                      unitNormal.x, unitNormal.y, unitNormal.z);
                dist = dist * dist;
                if (errors != null)
                    errors[idx.get()] = dist;
                totalError.set(totalError.get() + dist);
                count.increment();
            }
            idx.increment();
        });

        // Example: squared distances 0.01 and 0.03 over two selected points give 0.02.
        return count.get() == 0 ? Double.POSITIVE_INFINITY : totalError.get() / count.get();
    }

    /**
     * Compute the 3x3 covariance matrix of the points about the given centroid.
     *
     * @param points Points to use
     * @param mask Optional mask; only points whose entry is 1 are used
     * @param centroid Centroid of the points
     * @return Covariance matrix, or null if the points cannot be read
     */
    private static Matrix computeCovariance(List<?> points, short[] mask, double centroid[])
    {
        Diagnostics state[] = getState();

        BiPredicate pred = CollectionUtil.buildPredicate(points);
        if (pred == null)
            return null;

        final double cx = centroid[0];
        final double cy = centroid[1];
        final double cz = centroid[2];
        double[][] covar = new double[3][3];
        for (int k = 0; k < 3; ++k)
        {
            for (int j = 0; j < 3; ++j)
            {
                covar[k][j] = 0.0;
            }
        }

        double[] pt = new double[3];
        Counter idx = new Counter(0);
        Counter count = new Counter(0);
        // Only the upper triangle is summed here; the copy after the loop completes the symmetric
        // matrix.
        points.forEach(p -> {
            if (pred.test(p, pt) && (mask == null || mask[idx.get()] == 1))
            {
                double px = pt[0];
                double py = pt[1];
                double pz = pt[2];

                // Products are taken about the given centroid, so the result is a covariance only
                // when centroid is the mean of the same selected points.
                covar[0][0] += (px - cx)*(px - cx);
                covar[0][1] += (px - cx)*(py - cy);
                covar[0][2] += (px - cx)*(pz - cz);

                covar[1][1] += (py - cy)*(py - cy);
                covar[1][2] += (py - cy)*(pz - cz);

                covar[2][2] += (pz - cz)*(pz - cz);
                count.increment();
            }
            idx.increment();
        });

        // Copy the upper triangular portion to the lower triangle to create
        // a symmetric matrix.
        covar[1][0] = covar[0][1];
        covar[2][0] = covar[0][2];
        covar[2][1] = covar[1][2];

        // Divides by the number of selected points, not that number minus one. Example: (0,0,0)
        // and (2,0,0) about (1,0,0) give covar[0][0] = (1 + 1) / 2 = 1.
        for (int i = 0; i < 3; ++i)
        {
            for (int j = 0; j < 3; ++j)
            {
                covar[i][j] /= count.get();
            }
        }

        return new Matrix(covar);
    }


    // GENERATION
    public static void main(String[] args)
    {
        runRandomTrials();
    }

    /**
     * Builds an integer grid of numPointsX by numPointsY points near z = 0, with z uniform in
     * [-errStdDev/2, errStdDev/2). It fits the grid with every point selected and logs the normal
     * and mean squared error. Example: errStdDev 0.2 gives z in [-0.1, 0.1).
     */
    private static void generatePoints(int numPointsX, int numPointsY, double errStdDev)
    {
        Log.logger.debug(strings[0]);
        Log.logger.debug(strings[2]);
        Log.logger.debug(strings[5]);

        List<Point32> points = new ArrayList<>();
        Diagnostics state[] = getState();
        for (int i = 0; i < numPointsX; ++i)
        {
            for (int j = 0; j < numPointsY; ++j)
            {
                points.add(new Point32(i, j, (float)(Math.random() - 0.5) * (float) errStdDev));
            }
        }

        // An all-ones mask selects the same points as passing null.
        short[] mask = new short[points.size()];
        for (int i = 0; i < mask.length; ++i)
        {
            mask[i] = 1;
        }

        double[] err = new double[points.size()];
        double[] normal = new double[3];
        double totalErr = computeFitError(points, mask, err, normal, new double[3]);

        Vector3 unitNormal = new Vector3(normal[0], normal[1], normal[2]);
        Log.logger.debug(strings[3] + unitNormal);
        Log.logger.debug(strings[7] + totalErr);
    }

    /**
     * Each trial places two scaled copies of CircleSampler.points at z = d/2 and z = -d/2 and
     * transforms them by the Camera frame built from a random unit normal. It then fits the points
     * and logs an error when no fitted axis lies along that normal. Seed 0 makes every run repeat
     * the same trials.
     */
    private static void runRandomTrials()
    {
        Diagnostics state[] = getState();

        final double errorThreshold1 = 1e-3;

        Random rand = new Random(0L);
        List<Point2F> utilPts = CircleSampler.points;
        int numTrials = 1000000;
        Log.logger.debug(strings[6] + numTrials + "");

        for (int trial = 0; trial < numTrials; ++trial)
        {
            List<Point32> points = new ArrayList<>();

            // Randomly generate a normal
            double axisX = -1.0 + (2.0 * rand.nextDouble());
            double axisY = -1.0 + (2.0 * rand.nextDouble());
            double axisZ = -1.0 + (2.0 * rand.nextDouble());
            Vector3 normal = new Vector3(axisX, axisY, axisZ);
            normal.normalize();

            Camera model = new Camera();
            model.setSurface((Vector3Base) normal, false);
            Matrix4 modelMat = model.toMatrix();

            // w and h scale the two point sets separately and d sets their separation, each drawn
            // from [0, 1).
            double w = rand.nextDouble();
            double h = rand.nextDouble();
            double d = rand.nextDouble();
            for (Point2F p : utilPts)
            {
                Point32 pt = new Point32(p.getX() * w, p.getY() * w, d / 2.0);
                modelMat.transform(pt);
                points.add(pt);
            }
            for (Point2F p : utilPts)
            {
                Point32 pt = new Point32(p.getX() * h, p.getY() * h, -d / 2.0);
                modelMat.transform(pt);
                points.add(pt);
            }

            FitResult result = computePrincipalFrame(points, null);

            // Any of the three eigenvectors may match, so the check does not depend on which
            // eigenvalue is smallest; |dot| > 0.999 accepts either sign and about 2.6 degrees of
            // deviation.
            boolean matches = false;
            for (int i = 0; i < 3; ++i)
            {
                double dot = Math.abs(VectorMath.dot(result.entries[i], normal));
                if (dot > 1.0 - errorThreshold1)
                {
                    matches = true;
                    break;
                }
            }
            if (!matches)
            {
                Log.logger.error(strings[8] + (trial+1) + strings[4]);
                continue;
            }
        }

        Log.logger.debug(strings[1]);
    }




    /**
     * Given a set of points, find an orthogonal frame that best reproduces the points.
     *
     * @param points Points to compute the frame for
     * @return Model frame for the given points, or null if the points cannot be read
     */
    public static Camera buildModel(List<?> points)
    {
        // Passes true for both setAxes flags where computePrincipalFrame passes false. The axes
        // are the first two columns of V as returned, not ordered by eigenvalue.
        FitResult result = computePrincipalFrame(points, null);
        if (result == null)
            return null;

        Camera model = new Camera();
        model.setPosition((Tuple3d) result.config);
        model.setAxes(result.entries[0], result.entries[1], true, true);

        return model;
    }

    /**
     * Replaces the array that getState returns to every static method.
     */
    public static void setState(Diagnostics[] state)
    {
        PlaneFitter.state = state;
    }

    public static Diagnostics[] getState()
    {
        return state;
    }
    /**
     * The static initializer stores a new five-element array here when the class loads.
     */
    private static Diagnostics state[];

    /**
     * Log message prefixes and suffixes read by generatePoints and runRandomTrials, filled once in
     * the static initializer.
     */
    private static final String[] strings;

    static
    {
        // XOR-decodes the string table from two length-prefixed chunk sequences
        String[] s = new String[9];
        // i counts filled slots of s; each processed chunk takes the next slot.
        int i = 0;
        setState(new Diagnostics[5]);
        String string = "";
        int length = string.length();
        char ch = 'W';
        // The character before each chunk gives its length. ch holds the current chunk length and
        // pos the index of that length character; -1 stands for the first chunk, whose length is
        // preset.
        int pos = -1;
        int key = 47;
        boolean second = false;
        while (length > 0)
        {
            pos++;
            char[] cCh = string.substring(pos, pos + ch).toCharArray();
            int j = 0;
            do
            {
                int mask;
                // The mask cycles every seven characters and is combined with the sequence's key
                // before each character is changed.
                switch (j % 7)
                {
                    case 0:
                        mask = 17;
                        break;
                    case 1:
                        mask = 122;
                        break;
                    case 2:
                        mask = 88;
                        break;
                    case 3:
                        mask = 50;
                        break;
                    case 4:
                        mask = 55;
                        break;
                    case 5:
                        mask = 61;
                        break;
                    default:
                        mask = 126;
                        break;
                }
                cCh[j] = (char) (cCh[j] ^ (key ^ mask));
                j++;
            }
            while (j < cCh.length);
            s[i++] = new String(cCh).intern();
            pos += ch;
            // When a further length character remains it becomes the next chunk length. Otherwise
            // the loop switches to the second sequence with its own key and first length, and
            // stops once that is exhausted.
            if (pos < length)
            {
                ch = string.charAt(pos);
                continue;
            }
            if (second)
                break;
            second = true;
            string = "";
            length = string.length();
            ch = '\b';
            pos = -1;
            key = 8;
        }
        strings = s;
    }
}
