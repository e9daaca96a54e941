/*
 * Checks PlaneFitter's numeric parts: the principal frame of a point cloud, the plane fit error
 * with a mask, Gaussian elimination with pivoting, and the model frame built from eigenvectors.
 * The random sources use fixed seeds, so each run sees the same points. Lists of strings in place
 * of points give an infinite error or a null model rather than an exception.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import geometry.Matrix4;
import geometry.Point2F;
import geometry.Point32;
import geometry.Vector3;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

class PlaneFitterTest {

    @Test
    void principalFrameFindsTheNormalOfGeneratedTrials() {
        // the trials of PlaneFitter.main: two discs about a random normal
        Random rand = new Random(7L);
        // Each of the 200 trials picks a random direction from the unit cube around the origin,
        // normalizes it, and lets Camera turn it into the transform m.
        for (int trial = 0; trial < 200; trial++) {
            Vector3 normal = new Vector3(rand.nextDouble() - 0.5, rand.nextDouble() - 0.5, rand.nextDouble() - 0.5);
            normal.normalize();
            Camera model = new Camera();
            model.setSurface(normal, false);
            Matrix4 m = model.toMatrix();
            // w and h are the two disc radii and d their separation along the local z axis, all in
            // [0, 1).
            double w = rand.nextDouble(), h = rand.nextDouble(), d = rand.nextDouble();
            List<Point32> points = new ArrayList<>();
            for (Point2F p : CircleSampler.points) {
                // Disc a lies at z = d/2 and disc b at -d/2 in the local frame, so the two discs
                // are symmetric about z = 0 before m moves them.
                Point32 a = new Point32(p.getX() * w, p.getY() * w, d / 2.0);
                Point32 b = new Point32(p.getX() * h, p.getY() * h, -d / 2.0);
                m.transform(a);
                m.transform(b);
                points.add(a);
                points.add(b);
            }
            FitResult result = PlaneFitter.computePrincipalFrame(points, null);
            // The largest absolute dot product must reach 1: one frame vector is parallel to the
            // normal, and the sign of that vector is not checked.
            double best = 0;
            for (Vector3 v : result.entries) {
                best = Math.max(best, Math.abs(VectorMath.dot(v, normal)));
            }
            assertEquals(1.0, best, 1e-6);
            assertEquals(0.0, result.config.distance(new Point32()), 1e-9);
        }
    }

    @Test
    void fitErrorOfANoisyPlaneIsTheNoiseAndTheNormalIsZ() {
        Random rand = new Random(3L);
        List<Point32> points = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            for (int j = 0; j < 20; j++) {
                // A 20 by 20 grid at z = 5 with noise within ±0.005, so the fitted normal should
                // be ±z and the centroid's z close to 5.
                points.add(new Point32(i, j, 5.0 + 0.01 * (rand.nextDouble() - 0.5)));
            }
        }
        short[] mask = new short[points.size()];
        java.util.Arrays.fill(mask, (short) 1);
        // A mask value of 1 keeps a point and 0 drops it; point 0 gets z = 1000 so that counting
        // it would move the plane far off.
        mask[0] = 0;
        points.get(0).z = 1000.0; // masked out, so it must not count
        double[] errors = new double[points.size()];
        double[] normal = new double[3];
        double[] centroid = new double[3];
        double err = PlaneFitter.computeFitError(points, mask, errors, normal, centroid);
        assertEquals(1.0, Math.abs(normal[2]), 1e-4);
        assertEquals(5.0, centroid[2], 1e-3);
        // The noise is at most 0.005, so its square is at most 0.000025, a quarter of the 0.0001
        // bound.
        assertTrue(err < 0.01 * 0.01);
        // The masked point's entry in errors is exactly 0.
        assertEquals(0.0, errors[0]);
    }

    @Test
    void gaussianEliminationSolvesWithPivotingAndRefusesSingularSystems() {
        // a[0][0] is 0, so the solver must swap rows before dividing; the check is 0+4+1 = 5,
        // 1+2+1 = 4, 2+2+0 = 4 for x = (1, 2, 1).
        double[][] a = {{0, 2, 1}, {1, 1, 1}, {2, 1, 0}};
        double[] x = new double[3];
        assertTrue(PlaneFitter.solveGaussian(a, new double[] {5, 4, 4}, x));
        assertArrayEquals(new double[] {1, 2, 1}, x, 1e-12);
        // The second row is twice the first, so the matrix is singular and solveGaussian returns
        // false instead of a solution.
        assertFalse(PlaneFitter.solveGaussian(new double[][] {{1, 2}, {2, 4}}, new double[] {1, 2}, new double[2]));
    }

    @Test
    void buildModelPutsTheFrameAtTheCentroidWithTheNormalAsFirstAxis() {
        List<Point32> points = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 3; j++) {
                // 15 points in the plane z = 1 with x from 0 to 8 and y from 0 to 2, so the
                // centroid is (4, 1, 1).
                points.add(new Point32(2.0 * i, j, 1.0));
            }
        }
        Matrix4 m = PlaneFitter.buildModel(points).toMatrix();
        // axes are the eigenvectors, smallest eigenvalue (the normal) first
        Vector3 x = new Vector3(m.m00, m.m10, m.m20);
        // The largest spread is along x (range 8 against 2), so the last axis must be ±x.
        Vector3 z = new Vector3(m.m02, m.m12, m.m22);
        assertEquals(1.0, Math.abs(x.z), 1e-9);
        assertEquals(1.0, Math.abs(z.x), 1e-9);
        // The translation column must be the centroid (4, 1, 1).
        assertArrayEquals(new double[] {4.0, 1.0, 1.0}, new double[] {m.m03, m.m13, m.m23}, 1e-9);
    }

    @Test
    void fitErrorOfPointsThatCannotBeReadIsInfinite() {
        double[] normal = new double[3];
        // The list holds strings rather than points, so nothing can be read and the error is
        // positive infinity with no exception, even with null mask and errors arrays.
        double err = PlaneFitter.computeFitError(List.of("1 2 3", "4 5 6", "7 8 9"), null, null, normal, new double[3]);
        assertEquals(Double.POSITIVE_INFINITY, err);
    }

    @Test
    void modelOfPointsThatCannotBeReadIsNull() {
        // The same unreadable input makes buildModel return null.
        org.junit.jupiter.api.Assertions.assertNull(PlaneFitter.buildModel(List.of("1 2 3", "4 5 6", "7 8 9")));
    }
}
