/*
 * These tests cover Sphere, a shape built from a centre and a radius. The sphere() helper sets
 * both and then calls update(), the same order the fitted test follows before it reads any
 * measure. The tests check the measures of a fitted unit sphere against 4π and 4π/3. They also
 * check the size rules, volume edits and an empty sphere, then ray hits, handles and box overlap.
 * The last test fits the points in a shell, and it changes the static Config4.shellThickness only
 * inside a try that restores it.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import geom.Coord33;
import geom.Vector33;
import geometry.Point32;
import geometry.Point33;

class SphereShapeTest {

    static Sphere sphere(double x, double y, double z, double r) {
        Sphere sphere = new Sphere(null, null);
        sphere.setCenter(new Point32(x, y, z), null, false);
        sphere.setSize(r, false);
        sphere.update();
        return sphere;
    }

    @Test
    void fittedSphereAnswersItsMeasures() {
        // the shape SphereFitter.process makes of a fit: centre and radius from the fitted parameters
        SphereFitter fit = new SphereFitter();
        // A spacing of 0.05 gives (int)(4π / 0.0025) = 5026 points near the unit sphere centred at
        // (100, 0, 0).
        List<Item> items = SphereFitterTest.items(SphereFitterTest.spherePoints(0.05));
        assertTrue(fit.fitPoints(items));
        double[] p = fit.getParams();
        Sphere sphere = new Sphere(null, null);
        sphere.setCenter(new Point32(p[0], p[1], p[2]), null, false);
        sphere.setSize(p[3], false);
        sphere.update();

        assertTrue(sphere.isValid());
        assertEquals(1.0, sphere.getRadius(false), 1e-3);
        Point33 center = sphere.getCenter();
        assertEquals(100.0, center.x, 1e-3);
        assertEquals(0.0, center.y, 1e-3);
        // For radius 1 the area is 4π ≈ 12.566 and the volume 4π/3 ≈ 4.189.
        assertEquals(4.0 * Math.PI, sphere.getArea(false), 0.02);
        assertEquals(4.0 / 3.0 * Math.PI, sphere.getVolume(false), 0.02);
        Quantity<?> area = (Quantity<?>) sphere.getValue(SphereProperty.AREA);
        assertTrue(area.hasDimension(Dimension.AREA));
        assertEquals(sphere.getArea(false), area.valueIn(AreaUnit.METRE2).doubleValue(), 1e-9);
        Quantity<?> volume = (Quantity<?>) sphere.getValue(SphereProperty.VOLUME);
        assertEquals(sphere.getVolume(false), volume.valueIn(VolumeUnit.METRE3).doubleValue(), 1e-9);
        assertEquals(EditMode.READ_ONLY, sphere.getEditMode(SphereProperty.VOLUME, null));

        // the points given: inside, on and outside the surface
        assertTrue(sphere.containsPoint(100.5, 0.0, 0.0));
        assertFalse(sphere.containsPoint(101.5, 0.0, 0.0));
        // (102, 0, 0) is 2 from the centre, which is 1 beyond a radius of 1.
        assertEquals(1.0, sphere.distanceTo(102.0, 0.0, 0.0), 1e-3);
        // A point 0.5 from the centre is 0.5 inside the surface, so the signed distance is
        // negative.
        assertEquals(-0.5, sphere.distanceToSurface(new Point32(100.0, 0.5, 0.0)), 1e-3);
        // Sample noise is at most ±0.001 in radius, so 0.005 also leaves room for the fit's own
        // error.
        for (Item item : items) {
            assertEquals(0.0, sphere.distanceToSurface(item.getPoint()), 0.005);
        }
    }

    @Test
    void sizeRulesAndVolumeEdits() {
        // A negative size is kept as its magnitude, so -2 gives a radius of 2.
        Sphere sphere = sphere(0, 0, 0, -2.0);
        assertEquals(2.0, sphere.getRadius(false), 1e-9);
        sphere.setSize(0.0, false);
        // A zero size falls back to half of Config4.minimumSize as the radius.
        assertEquals(Config4.minimumSize / 2.0, sphere.getRadius(false), 1e-9);

        // a volume given sets the radius; an area cannot be given
        assertTrue(sphere.setValue(SphereProperty.VOLUME, new Quantity<>(VolumeUnit.METRE3, 4.0 / 3.0 * Math.PI * 27.0), false));
        assertEquals(3.0, sphere.getRadius(false), 1e-5);
        // Area is not settable; volume is rejected when given an area unit or a plain string.
        assertFalse(sphere.setValue(SphereProperty.AREA, new Quantity<>(AreaUnit.METRE2, 1.0), false));
        assertFalse(sphere.setValue(SphereProperty.VOLUME, new Quantity<>(AreaUnit.METRE2, 1.0), false));
        assertFalse(sphere.setValue(SphereProperty.VOLUME, "27", false));

        // A sphere with no centre or size set is invalid: getArea gives 0 while computeArea gives
        // -1, and it has no handle, contains nothing and is Double.MAX_VALUE from any point.
        Sphere empty = new Sphere(null, null);
        assertFalse(empty.isValid());
        assertEquals(0.0, empty.getArea(false));
        assertEquals(-1.0, empty.computeArea());
        assertNull(empty.getHandle(0, false));
        assertFalse(empty.containsPoint(0, 0, 0));
        assertEquals(Double.MAX_VALUE, empty.distanceTo(0, 0, 0));
    }

    @Test
    void raysHandlesAndBoxes() {
        // With centre (10, 0, 0) and radius 2, a ray from the origin along x first meets the
        // sphere at x = 10 - 2 = 8; at y = 5 it misses, since 5 > 2.
        Sphere sphere = sphere(10, 0, 0, 2);
        RayHit hit = sphere.intersect(new Vector33(0, 0, 0), new Coord33(1, 0, 0));
        assertEquals(8.0f, ((SimplePatch) hit).x, 1e-4f);
        assertNull(sphere.intersect(new Vector33(0, 5, 0), new Coord33(1, 0, 0)));

        // handle 0 is the centre, 2-9 the corners of the box around it
        assertEquals(10.0f, sphere.getHandle(0, false).x, 1e-6f);
        // Handle 1 is null; handle 8 is the corner at the centre plus the radius on each axis,
        // (12, 2, 2).
        assertNull(sphere.getHandle(1, false));
        Point33 corner = sphere.getHandle(8, false);
        assertEquals(12.0f, corner.x, 1e-6f);
        assertEquals(2.0f, corner.y, 1e-6f);
        assertEquals(2.0f, corner.z, 1e-6f);

        // This box contains (11.5, 0, 0), 1.5 from the centre and so inside the sphere. The far
        // box's nearest point, (13, 3, 3), is √27 ≈ 5.2 away.
        Orientation box = new Orientation();
        box.set(11.5, -1, -1);
        box.set(13, 1, 1);
        assertTrue(sphere.intersectsBox(box));
        Orientation far = new Orientation();
        far.set(13, 3, 3);
        far.set(14, 4, 4);
        assertFalse(sphere.intersectsBox(far));
    }

    @Test
    void solverFitsThePointsInItsShell() {
        // a rough sphere collects the sampled points within its shell and fits them
        List<Point32> points = new ArrayList<>();
        for (Item item : SphereFitterTest.items(SphereFitterTest.spherePoints(0.05))) {
            points.add(item.getPoint());
        }
        // The centre lies 1 from the surface and (103, 0, 0) lies 2 from it; both fall outside a
        // 0.1 shell, hence the size minus 2 below.
        points.add(new Point32(100.0, 0.0, 0.0));
        points.add(new Point32(103.0, 0.0, 0.0));
        List<Sample> samples = new ArrayList<>();
        samples.add(new MeshRef(points));
        // shellThickness is static and shared, so it is saved here and restored in the finally
        // block.
        double shell = Config4.shellThickness;
        Config4.shellThickness = 0.1;
        try {
            // The rough sphere is 0.03 too large and its centre is offset by about 0.02, yet the
            // 0.1 shell still keeps every sampled point.
            Sphere rough = sphere(100.02, 0.01, 0.0, 1.03);
            SearchResult fit = (SearchResult) rough.createSolver(samples, null, false, 0, null, 0);
            assertNotNull(fit);
            assertEquals(points.size() - 2, fit.getItems().size());
            SphereFitterTest.assertSphere(fit.getParams(), 1e-3);
        } finally {
            Config4.shellThickness = shell;
        }
    }
}
