package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import geometry.Point32;
import geometry.Point33;
import geometry.Vector3;

/**
 * A 2 by 1 rectangle on the ground plane, half a unit thick. The thick polygon reads its rings from the point store
 * under a hidden key, so they are never built: the jobs that need them stop there (each test says where).
 */
class ThickPolygonTest {

    @TempDir
    Path dir;

    ThickPolygon slab() {
        ThickPolygon t = new ThickPolygon(null, new Project(dir));
        List<Point33> rectangle = List.of(new Point33(0, 0, 0), new Point33(2, 0, 0), new Point33(2, 1, 0), new Point33(0, 1, 0));
        t.setLoops(rectangle, null, null, 0.5, true);
        t.rebuild();
        return t;
    }

    @Test
    void givesItsAreaVolumeAndDistance() {
        ThickPolygon t = slab();
        assertEquals(4, t.getPointCount());
        // The base is 2 × 1 = 2, and the volume is 2 × 0.5 = 1.
        assertEquals(2.0, t.getBaseArea(), 1e-6);
        assertEquals(0.5, t.getHeight(false), 1e-6);
        assertEquals(1.0, t.getVolume(), 1e-6);
        // the whole surface needs the rings: without them it is the base's
        assertEquals(2.0, t.getArea(), 1e-6);
        // within the slab: 0 over the rectangle, the distance to its side beside it
        assertEquals(0.0, t.distanceTo(1, 0.5, 0.25), 1e-6);
        // (3, 0.5) is 1 beyond the x = 2 side.
        assertEquals(1.0, t.distanceTo(3, 0.5, 0.25), 1e-6);
        assertTrue(t.containsPoint(1, 0.5, 0.25));
        // z 0.75 is above the 0.5 top.
        assertFalse(t.containsPoint(1, 0.5, 0.75));
        assertFalse(t.containsPoint(3, 0.5, 0.25));
        // above or below the slab the distance is measured from a ring
        assertThrows(NullPointerException.class, () -> t.distanceTo(1, 0.5, 2));
    }

    @Test
    void theBaseFaceGivesTheRayPointAndTheRingsStopThePolygonsOwnRay() {
        ThickPolygon t = slab();
        // A ray straight down over the rectangle hits the base at z 0; the same ray beside it
        // misses.
        Hit hit = t.solid.intersect(new Point32(1, 0.5, 5), new Vector3(0, 0, -1), true, Double.POSITIVE_INFINITY);
        assertNotNull(hit);
        assertEquals(new Point32(1, 0.5, 0), hit.getPoint());
        assertNull(t.solid.intersect(new Point32(3, 0.5, 5), new Vector3(0, 0, -1), true, Double.POSITIVE_INFINITY));
        assertNull(t.findNearestHit(new Point32(1, 0.5, 5), new Vector3(0, 0, -1)));
    }

    @Test
    void itsPointsArePickedFromTheRingsWhichStopItsPicks() {
        ThickPolygon t = slab();
        Viewport view = new Viewport(400, 400, 100, 0, 0);
        // (200, 200) is where the corner at the origin shows, yet no vertex or edge is picked.
        assertEquals(-1, t.pickVertex(200, 200, view, null, 5));
        assertEquals(-1, t.pickEdge(200, 200, view, null, 5));
        assertNull(t.getVertex(0, true));
    }

    @Test
    void savedAndLoadedBackItIsTheSameShape() {
        ThickPolygon t = slab();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        t.writeTo(new DataSink(new DataOutputStream(bytes)));

        ThickPolygon loaded = new ThickPolygon(null, new Project(dir));
        assertTrue(loaded.readFrom(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), "", ""));
        assertEquals(t.getPointCount(), loaded.getPointCount());
        assertEquals(t.getVolume(), loaded.getVolume(), 1e-9);
        assertEquals(t.distanceTo(3, 0.5, 0.25), loaded.distanceTo(3, 0.5, 0.25), 1e-9);
        // Six bytes are too few: readFrom reports false.
        assertFalse(loaded.readFrom(new DataInputStream(new ByteArrayInputStream(new byte[6])), "", ""));
    }

    @Test
    void itsPropertiesListItsMeasuresAndSettingTheHeightChangesTheVolume() {
        ThickPolygon t = slab();
        Map<Column, String> labels = t.getLabels();
        assertTrue(labels.containsKey(Measure.HEIGHT) && labels.containsKey(Measure.VOLUME) && labels.containsKey(Aspect.NUM_POINTS));
        Map<Column, String> values = t.getValues();
        assertEquals("4", values.get(Aspect.NUM_POINTS));
        assertTrue(values.get(Measure.VOLUME).startsWith("1"));
        assertTrue(t.listProperties().anyMatch(c -> c == Measure.TOP_VERTEX_TABLE));

        // A height of 2 m gives a volume of 2 × 2 = 4.
        assertTrue(t.setProperty(Measure.HEIGHT, new Conversion<>(LengthUnit.METRE, 2.0), false));
        assertEquals(4.0, t.getVolume(), 1e-6);
        assertEquals(4.0, ((Conversion<?>) t.getProperty(Measure.VOLUME)).doubleValue(), 1e-6);
        // the measures are shown only, and a height must be a length
        assertFalse(t.setProperty(Measure.VOLUME, new Conversion<>(VolumeUnit.METRE3, 1.0), false));
        // A height given in cubic metres is refused.
        assertFalse(t.setProperty(Measure.HEIGHT, new Conversion<>(VolumeUnit.METRE3, 1.0), false));
        assertEquals(ButtonState.READ_ONLY, t.getPropertyAccess(Measure.AREA, null));
        assertEquals(ButtonState.ENABLED, t.getPropertyAccess(Measure.HEIGHT, null));
        // the table of top points is made from the rings
        assertThrows(NullPointerException.class, () -> t.getProperty(Measure.TOP_VERTEX_TABLE));
    }

    @Test
    void addingItToTheSceneStopsAtTheRings() {
        ThickPolygon t = slab();
        assertThrows(NullPointerException.class, () -> t.createBranchGroup(new Viewport(400, 400, 100, 0, 0)));
        // and its geometry, built from the rings, is empty
        assertTrue(((List<?>) t.getValue()).isEmpty());
    }
}
