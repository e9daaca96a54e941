package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

import geometry.Point32;
import geometry.Vector3;

class SphereFitterTest {

    /** Points on the sphere of SphereFitter's main (centre 100,0,0, radius 1), as it makes them, with noise 0.001. */
    static double[] spherePoints(double spacing) {
        Random random = new Random(0L);
        int n = (int) (4.0 * Math.PI / (spacing * spacing));
        double[] points = new double[3 * n];
        for (int i = 0; i < n; i++) {
            double theta = (-0.5 + random.nextDouble()) * 2.0 * Math.PI;
            double phi = (-0.5 + random.nextDouble()) * Math.PI;
            double r = 1.0 + 0.001 * (-0.5 + random.nextDouble()) * 2.0;
            points[3 * i] = 100.0 + r * Math.cos(theta) * Math.cos(phi);
            points[3 * i + 1] = r * Math.sin(theta) * Math.cos(phi);
            points[3 * i + 2] = r * Math.sin(phi);
        }
        return points;
    }

    /** The points of {@link #spherePoints} that lie near (101, 0, 0): on the cap where x > 100.5. */
    static List<Item> capItems(double spacing) {
        List<Item> cap = new ArrayList<>();
        for (Item item : items(spherePoints(spacing))) {
            if (item.getX() > 100.5) {
                cap.add(item);
            }
        }
        return cap;
    }

    static List<Item> items(double[] points) {
        List<Item> items = new ArrayList<>();
        for (int i = 0; i < points.length / 3; i++) {
            items.add(new Point3(points[3 * i], points[3 * i + 1], points[3 * i + 2]));
        }
        return items;
    }

    static void assertSphere(double[] params, double tolerance) {
        assertEquals(100.0, params[0], tolerance);
        assertEquals(0.0, params[1], tolerance);
        assertEquals(0.0, params[2], tolerance);
        assertEquals(1.0, params[3], tolerance);
    }

    @Test
    void mainStopsAtItsFirstResultReadUnderAHiddenKey() {
        // all four results of fitSphere go under the same (null) key, so the centre read back is the error
        assertThrows(ClassCastException.class, () -> SphereFitter.main(new String[0]));
    }

    @Test
    void bothEigenFitsFitTheGeneratedSphereToTheNoise() {
        double[] points = spherePoints(0.01);
        int n = points.length / 3;
        double trueRms = SphereFitter.rmsError(new Point32(100.0, 0.0, 0.0), 1.0, points, n);
        // the results share the null key: what is left under it is the last one, the rms distance to the fit
        Properties2 sphere = SphereFitter.fitSphere(points, n);
        Properties2 quadric = SphereFitter.fitQuadric(points, n);
        assertEquals(trueRms, sphere.getDouble(null, -1.0), 1e-5);
        assertEquals(trueRms, quadric.getDouble(null, -1.0), 1e-5);
        assertTrue(trueRms < 0.001);
        // a sphere one percent off measures far worse
        assertTrue(SphereFitter.rmsError(new Point32(100.0, 0.0, 0.0), 1.01, points, n) > 0.009);
    }

    @Test
    void leastSquaresAndFourPointFitsAndRefinementFromASeed() {
        List<Item> items = items(spherePoints(0.02));
        SphereFitter all = new SphereFitter();
        assertTrue(all.fitPoints(items));
        assertSphere(all.getParams(), 1e-4);
        assertTrue(all.error < 0.001);

        // four points: the sphere through them, as main checks on points far from the origin
        for (long seed = 0; seed < 50; seed++) {
            Random random = new Random(seed);
            List<Item> four = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                double theta = (-0.5 + random.nextDouble()) * 2.0 * Math.PI;
                double phi = (-0.5 + random.nextDouble()) * Math.PI;
                four.add(new Point3(-500.0 + 20.0 * Math.cos(theta) * Math.cos(phi),
                        1000.0 + 20.0 * Math.sin(theta) * Math.cos(phi), 20.0 + 20.0 * Math.sin(phi)));
            }
            SphereFitter fit = new SphereFitter();
            assertTrue(fit.fitPoints(four));
            for (Item knot : four) {
                double d = GeometryUtil.distance(knot.getX(), knot.getY(), knot.getZ(), fit.params[0], fit.params[1], fit.params[2]);
                assertEquals(fit.params[3], d, 0.001);
            }
            assertEquals(20.0, fit.params[3], 0.001);
        }
        assertTrue(!new SphereFitter().fitPoints(items.subList(0, 3)));

        // from a seed on the surface with a tiny radius, the refinement finds the sphere
        Refinement refined = SphereFitter.fromSeed(new Point32(101.0, 0.0, 0.0), 0.01, items, null);
        assertSphere(refined.getParams(), 1e-4);
        assertTrue(refined.evaluate() < 0.001);
        assertNull(SphereFitter.fromSeed(null, 1.0, items, null));
    }

    @Test
    void searchFromAPointOfTheSurfaceFindsTheSphereByBothMethods() {
        // points as dense as a scan (Config.SAMPLE_SPACING) on enough of the sphere (a search wants 5% of its surface)
        List<Item> items = capItems(Config.SAMPLE_SPACING);
        Properties2Params params = new Properties2Params(true, 0.0, 2.0);
        params.setIntersector(new Intersector(100, 0.05, items, null));
        params.setSeed(new Point32(101.0, 0.0, 0.0), null);
        params.outputDir = Paths.get("target");
        for (int method = 1; method <= 2; method++) {
            SearchResult found = SphereFitter.fitSearch(params, null, false, 0, null, 2.0f, method, null, 0);
            assertNotNull(found, "method " + method);
            assertSphere(found.getParams(), 1e-3);
            assertTrue(found.evaluate() < 0.001);
        }
        // nothing near the seed
        params.setSeed(new Point32(110.0, 0.0, 0.0), null);
        assertNull(SphereFitter.fitSearch(params, null, false, 0, null, 2.0f, 2, null, 0));
        // a sphere above the radius limit
        Properties2Params small = new Properties2Params(true, 0.0, 0.1);
        small.setIntersector(new Intersector(100, 0.05, items, null));
        small.setSeed(new Point32(101.0, 0.0, 0.0), null);
        assertNull(SphereFitter.fitSearch(small, null, false, 0, null, 2.0f, 2, null, 0));
    }

    @Test
    void detectionAtAPickedPointAddsTheSphereToTheProject() {
        // the user's job: a point picked on a scanned mesh; the sphere found there goes to the project's store
        List<MeshRef> meshes = capMeshes();
        new AppContext3();
        App3.getInstance().select(null); // no project selected: the default one takes the sphere
        Store store = App2.defaultAccount().getStore();
        int before = store.getItems().size();
        assertNull(SphereFitter.process(meshes, new Point32(101.0, 0.0, 0.0), null, null, 0, false, 0, null, null, null, 1));
        assertEquals(before + 1, store.getItems().size());
        Sphere sphere = (Sphere) store.getItems().get(before);
        assertEquals(100.0, sphere.getCenter().x, 1e-3);
        assertEquals(1.0, sphere.getRadius(false), 1e-3);
        assertNotNull(sphere.getCreated());

        // a pick far from the mesh finds nothing and adds nothing
        assertNull(SphereFitter.process(meshes, new Point32(110.0, 0.0, 0.0), null, null, 0, false, 0, null, null, null, 2));
        assertEquals(before + 1, store.getItems().size());
    }

    @Test
    void raysAndBoxesMeetTheSphere() {
        // a ray from (0,0,0) along x meets the sphere at (99,0,0), where its normal points back
        assertEquals(99.0, SphereFitter.raySphereDistance(0, 0, 0, 1, 0, 0, 100, 0, 0, 1.0), 1e-9);
        assertEquals(Double.POSITIVE_INFINITY, SphereFitter.raySphereDistance(0, 0, 0, -1, 0, 0, 100, 0, 0, 1.0));
        assertEquals(Double.POSITIVE_INFINITY, SphereFitter.raySphereDistance(0, 5, 0, 1, 0, 0, 100, 0, 0, 1.0));
        SimplePatch patch = (SimplePatch) SphereFitter.intersectRay(new Point32(0, 0, 0), new Vector3(1, 0, 0),
                new Point32(100, 0, 0), 1.0);
        assertEquals(99.0f, patch.x, 1e-4f);
        assertEquals(Normals.encode(-1.0, 0.0, 0.0, 10), patch.normal);
        assertNull(SphereFitter.intersectRay(new Point32(0, 5, 0), new Vector3(1, 0, 0), new Point32(100, 0, 0), 1.0));

        Orientation box = new Orientation();
        box.set(0, 0, 0);
        box.set(1, 1, 1);
        assertTrue(SphereFitter.isWithinBox(box, 1.5, 0.5, 0.5, 0.6));
        assertTrue(!SphereFitter.isWithinBox(box, 1.5, 1.5, 0.5, 0.6));
    }

    @Test
    void detectionWithoutACurrentApplicationStillAddsTheSphere() {
        List<MeshRef> meshes = capMeshes();
        new AppContext3().onDispose(); // no application is current: there is no progress dialog
        try {
            App3.getInstance().select(null);
            Store store = App2.defaultAccount().getStore();
            int before = store.getItems().size();
            assertNull(SphereFitter.process(meshes, new Point32(101.0, 0.0, 0.0), null, null, 0, false, 0, null, null, null, 3));
            assertEquals(before + 1, store.getItems().size());
        } finally {
            new AppContext3();
        }
    }

    /** The cap's points as one scanned mesh. */
    private static List<MeshRef> capMeshes() {
        List<Point32> points = new ArrayList<>();
        for (Item item : capItems(Config.SAMPLE_SPACING)) {
            points.add(item.getPoint());
        }
        List<MeshRef> meshes = new ArrayList<>();
        meshes.add(new MeshRef(points));
        return meshes;
    }
}
