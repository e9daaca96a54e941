/*
 * These tests generate point clouds of vertical, unit-high cylinders on a unit grid, with seeded
 * random radii, and check ContourFitter and ClusterUtil against that known shape. One test cuts
 * the cloud into horizontal slices and groups their candidates into lines. Each line should become
 * a vertical curve at its grid cell, about as wide as the cylinder's diameter. Another test fits a
 * cylinder from a slightly tilted axis and an oversized radius. It then runs fitSegment over a
 * Scan source that holds the same points.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

import geometry.Point3;
import geometry.Point32;
import geometry.Vector3;

class ContourFitterTest {

    /** A scan as a shape source: its points. */
    static class Scan extends ModelSource implements Sample {
        /**
         * Filled by the test before use; getPoints hands back this same list, so points added
         * later show through.
         */
        final List<Point32> points = new ArrayList<>();

        @Override
        public void load(Consumer<Float> progress) {
        }

        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public Model getModel() {
            // No model is built; this source offers only its points.
            return null;
        }

        @Override
        public List<Point32> getPoints() {
            return points;
        }
    }

    /** Vertical cylinders on a grid one apart, one high, made as ContourFitter's main makes them. */
    static List<Item> cylinders(int columns, int rows, double[] radii, double pointSpacing) {
        // A fixed seed gives the same radii and points on every run, so the tolerances below stay
        // stable.
        Random random = new Random(0L);
        List<Item> cloud = new ArrayList<>();
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                Vector3 base = new Vector3(x, y, 0.0);
                Vector3 top = new Vector3(x, y, 1.0);
                // Radius is drawn from 0.05 up to, but not including, 0.4.
                double radius = 0.05 + random.nextDouble() * 0.35;
                // Stored at x * rows + y; with two rows, the line check reads it back as column *
                // 2 + row.
                radii[x * rows + y] = radius;
                Camera local = new Camera();
                local.orient(new Point3(0.0, 0.0, 1.0), false);
                local.setOrigin(GeometryUtil.midPoint(base, top));
                double depth = GeometryUtil.distance(base, top);
                // Points follow the side area divided by the spacing squared. For radius 0.2,
                // depth 1 and spacing 0.005 that is 2π·0.2 / 0.000025, about 50265 points.
                int count = (int) (2.0 * Math.PI * radius * depth / (pointSpacing * pointSpacing));
                for (int p = 0; p < count; p++) {
                    double angle = random.nextDouble() * 2.0 * Math.PI;
                    double z = (random.nextDouble() - 0.5) * depth;
                    // Radial noise of at most ±0.0005 keeps the surface close to the exact radius.
                    double r = radius + (random.nextDouble() - 0.5) * 0.001;
                    double lx = r * Math.cos(angle), ly = r * Math.sin(angle);
                    cloud.add(new ItemWrapper(local.toWorldX(lx, ly, z), local.toWorldY(lx, ly, z), local.toWorldZ(lx, ly, z)));
                }
            }
        }
        return cloud;
    }

    @Test
    void mainStopsAtItsHiddenDebugFolderName() {
        assertThrows(NullPointerException.class, () -> ContourFitter.main(new String[0]));
    }

    @Test
    void slicesOfTheGeneratedCylindersJoinIntoTheirAxes() {
        double[] radii = new double[4];
        List<Item> cloud = cylinders(2, 2, radii, 0.005);
        Orientation bounds = new Orientation();
        bounds.add(cloud);
        Vector3 centre = bounds.getCenter();
        List<List<Candidate>> slices = new ArrayList<>();
        // slices across the cylinders, a tenth apart, each a tenth thick, as main takes them
        for (int k = 0; k < (int) (bounds.getDepth() / 0.1); k++) {
            Camera frame = new Camera();
            // Each slice is centred 0.05 above the lowest point plus k tenths, so a slice 0.1
            // thick covers the band from k tenths to k+1 tenths.
            frame.setOrigin(new Vector3(centre.x, centre.y, bounds.getMin().z + 0.05 + k * 0.1));
            frame.orient(GeometryUtil.axisZ(), false);
            // The slice frame is 1.2 times the cloud's width and height, so every cylinder lies
            // inside it with a margin.
            ClusterUtil slice = ClusterUtil.trace(frame, 1.2 * bounds.getWidth(), 1.2 * bounds.getHeight(), null, cloud,
                    Settings4.probeTolerance, 0.0, 0.0, null, null, true, null, 0.003, 0.1, 0.01, 1.0, Settings4.probeMode);
            // Empty slices are left out, so groupLines only sees slices that have candidates.
            if (!slice.candidates.isEmpty()) {
                slices.add(slice.candidates);
            }
        }
        List<List<Candidate>> lines = ClusterUtil.groupLines(slices, Settings4.clusterSize, 0.5, true, true);
        // One line per cylinder on the 2 by 2 grid.
        assertEquals(4, lines.size());
        for (List<Candidate> line : lines) {
            Candidate first = line.get(0);
            Candidate last = line.get(line.size() - 1);
            CurveItem curve = new CurveItem(null, null);
            curve.setEndpoints(new Vector3(first.getPoint()), new Vector3(last.getPoint()), 0.5 * (first.score + last.score));
            curve.finish();
            // Rounding the start point's x and y gives the grid cell, which also picks that
            // cylinder's radius.
            int column = (int) Math.round(curve.getPoint(0, false).x);
            int row = (int) Math.round(curve.getPoint(0, false).y);
            // The end must sit over the same cell within 0.002, which, with the direction check
            // below, means the curve is vertical.
            assertEquals(column, curve.getPoint(1, false).x, 0.002);
            assertEquals(row, curve.getPoint(1, false).y, 0.002);
            assertEquals(1.0, Math.abs(curve.getDirection(false).z), 1e-4);
            assertEquals(2.0 * radii[column * 2 + row], curve.getWidth(false), 0.004);
            // The slices start and stop inside the cylinder's height, so the length is checked
            // against a bound below 1.
            assertTrue(curve.getLength(false) > 0.8);
        }
    }

    @Test
    void cylinderFitsFromAnAxisGuess() {
        double[] radii = new double[1];
        List<Item> cloud = cylinders(1, 1, radii, 0.01);
        // an axis a little off and a radius too large: the fit finds the cylinder
        SearchResult fit = ContourFitter.evaluateFit(new Vector3(0.02, -0.01, 0.0), new Vector3(-0.01, 0.02, 1.0),
                1.5 * radii[0], cloud, false);
        // The fit's fifth parameter is compared with the generated radius.
        assertEquals(radii[0], fit.getParams()[4], 1e-3);
        assertTrue(fit.getError() < 0.001);
        assertEquals(1.0, Math.abs(ParamSolver.normalOf(fit.getParams()).z), 1e-4);

        // a segment of a scan between two ends, as the body joiner fits it: once fitted, it logs the axis under
        // a hidden text, which stops it
        Scan scan = new Scan();
        for (Item item : cloud) {
            scan.points.add(item.getPoint());
        }
        List<ModelSource> sources = new ArrayList<>();
        sources.add(scan);
        // The ends lie at z 0.1 and 0.9, inside the cylinder's height, and the radius guess is 1.2
        // times the true one.
        assertThrows(NullPointerException.class, () -> ContourFitter.fitSegment(new Vector3(0.0, 0.0, 0.1),
                new Vector3(0.0, 0.0, 0.9), 1.2 * radii[0], null, sources, null, false, 0, new HashMap<>(), 0));
        // nothing to fit in an empty part of the source
        assertNull(ContourFitter.fitSegment(new Vector3(5, 5, 0.1), new Vector3(5, 5, 0.9), 0.2, null, sources, null,
                false, 0, new HashMap<>(), 0));
    }
}
