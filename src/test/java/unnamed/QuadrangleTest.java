/*
 * Tests Quadrangle's geometry in two states. Defined only from its base, it is checked for
 * distances, bounds, snap points and box intersection. Once fitted to a camera half a unit up, it
 * is checked for corners, distances, ray and screen picking, a binary save-and-load round trip,
 * its columns and scene building. Each test makes a fresh shape from the two helpers below.
 */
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

import org.jogamp.java3d.BranchGroup;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import geometry.Point32;
import geometry.Point33;
import geometry.Vector3;

/** A 2 by 1 quadrangle defined on the ground plane about the origin, and placed half a unit above it. */
class QuadrangleTest {

    @TempDir
    Path dir;

    /**
     * Width 2 and height 1 about the origin give base corners at x ±1 and y ±0.5, as the snap
     * points below show.
     */
    Quadrangle defined() {
        Quadrangle q = new Quadrangle(null, new Project(dir));
        q.baseFrame = new Camera();
        q.width = 2;
        q.height = 1;
        q.applyDefinition(new HelpInfo());
        return q;
    }

    /**
     * Fitting to a camera at z 0.5 lifts the corners to z 0.5 while keeping their x and y.
     */
    Quadrangle placed() {
        Quadrangle q = defined();
        Camera view = new Camera();
        view.setPosition(new Point32(0, 0, 0.5));
        q.fitTo(view, 0, 0);
        return q;
    }

    @Test
    void givesItsMeasuresDefinedAndPlaced() {
        Quadrangle q = defined();
        // defined: the plane of its base corners
        assertEquals(3.0, q.distanceTo(0, 0, 3), 1e-9);
        // The distance is signed and measured to the plane itself: (5, 5, -1) lies far outside the
        // corners yet gives -1, its z.
        assertEquals(-1.0, q.distanceTo(5, 5, -1), 1e-9);
        Orientation box = q.getBounds();
        assertEquals(2.0, box.getWidth(), 1e-6);
        assertEquals(1.0, box.getHeight(), 1e-6);
        List<Point32> snaps = q.snapPoints(new Point32());
        assertEquals(List.of(new Point32(-1, -0.5, 0), new Point32(1, -0.5, 0), new Point32(1, 0.5, 0), new Point32(-1, 0.5, 0)), snaps);
        Orientation through = BoundsBuilder.fromPoints(List.of(new Point33(0, 0, -1), new Point33(1, 1, 1)));
        Orientation above = BoundsBuilder.fromPoints(List.of(new Point33(0, 0, 1), new Point33(1, 1, 2)));
        // The first box spans z -1 to 1 and so crosses the plane z = 0; the second spans 1 to 2
        // and lies wholly above it.
        assertTrue(q.intersects(through));
        assertFalse(q.intersects(above));

        // placed: its own corners, fitted in the order of the base's
        q = placed();
        assertTrue(q.hasViewpoint());
        // Corners 0 and 2 are opposite: (-1, -0.5) and (1, 0.5), both now at z 0.5.
        assertEquals(new Point33(-1, -0.5f, 0.5f), q.vertex(0));
        assertEquals(new Point33(1, 0.5f, 0.5f), q.vertex(2));
        // Straight above the plane, the distance is 3 - 0.5 = 2.5.
        assertEquals(2.5, q.distanceTo(0, 0, 3), 1e-6);
        // beside it the nearest side counts
        assertEquals(1.0, q.distanceTo(2, 0, 0.5), 1e-6);
        assertEquals(0.5, q.getBounds().getZ() + 0.5, 1e-6);
        // no corners were measured for it (their definition is under a hidden key), so its size fits no edges
        assertEquals(0, q.completionState());
    }

    @Test
    void aRayThatHitsGivesThePointAndOneThatMissesNone() {
        Quadrangle q = placed();
        // A ray straight down from (0.5, 0.25, 4) meets z = 0.5 inside the corners, at the same x
        // and y.
        PickResult hit = q.pick(new Point32(0.5, 0.25, 4), new Vector3(0, 0, -1));
        assertNotNull(hit);
        assertEquals(new Point32(0.5, 0.25, 0.5), hit.getPoint());
        // At x = 3 the ray passes outside x ±1; pointing up from above, the ray runs away from the
        // plane.
        assertNull(q.pick(new Point32(3, 0, 4), new Vector3(0, 0, -1)));
        assertNull(q.pick(new Point32(0, 0, 4), new Vector3(0, 0, 1)));
    }

    @Test
    void aCornerIsPickedNearItOnly() {
        Quadrangle q = placed();
        // 100 pixels a unit about the origin in a 400 by 400 window: corner 1 (1, -0.5) shows at (300, 250)
        Viewport view = new Viewport(400, 400, 100, 0, 0);
        // (302, 248) is 2 pixels from corner 1's (300, 250) on each axis, within the 5-pixel
        // reach.
        assertEquals(1, q.pickVertex(302, 248, view, null, 5));
        // The window centre shows the origin, which is 100 pixels across and 50 pixels up from the
        // nearest corner, far beyond 5.
        assertEquals(-1, q.pickVertex(200, 200, view, null, 5));
        // the side from corner 0 to 1 runs along y = 250
        assertEquals(0, q.pickEdge(200, 251, view, null, 3));
    }

    @Test
    void savedAndLoadedBackItIsTheSameShape() {
        Quadrangle q = placed();
        q.setName("panel", false);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        q.write(new BinaryWriter(new DataOutputStream(bytes)));

        Quadrangle loaded = new Quadrangle(null, new Project(dir));
        // A stream with a file name loads back; five zero bytes are rejected with false rather
        // than an exception.
        assertTrue(loaded.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), "panel.bin", null));
        assertEquals(q.getPoints(), loaded.getPoints());
        assertEquals(q.getBaseVertices(), loaded.getBaseVertices());
        assertEquals(q.getWidth(), loaded.getWidth());
        assertEquals(q.distanceTo(0.3, 0.2, 2), loaded.distanceTo(0.3, 0.2, 2), 1e-9);
        assertEquals(q.frame(1).encode(), loaded.frame(1).encode());
        assertFalse(loaded.read(new DataInputStream(new ByteArrayInputStream(new byte[5])), "panel.bin", null));
        // without a version, reading stops at the hidden default format name
        assertThrows(NullPointerException.class,
                () -> new Quadrangle().read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), null, null));
        // the text form's keys are hidden: reading its lines splits them on a hidden separator
        assertThrows(NullPointerException.class, () -> loaded.loadLines(List.of("1"), null));
    }

    @Test
    void itsColumnsListCentreAxesAndSizeAndSettingTheCentreMovesIt() {
        Quadrangle q = placed();
        Map<Column, String> names = q.columnNames();
        // The shape has 15 columns, and they include both frame and centre entries.
        assertEquals(15, names.size());
        assertTrue(names.containsKey(FrameColumn.WIDTH) && names.containsKey(CenterColumn.CENTER_Z));
        Map<Column, String> values = q.columnValues();
        assertTrue(values.get(CenterColumn.CENTER_Z).startsWith("0"));
        assertTrue(values.get(FrameColumn.WIDTH).startsWith("2"));
        assertTrue(values.get(FrameColumn.DIR_Z_Z).startsWith("1"));
        assertTrue(q.columns().anyMatch(c -> c == FrameColumn.DEPTH));

        // Setting centre z to 2 lifts every corner to z 2, so (0, 0, 3) is now 1 away instead of
        // 2.5.
        assertTrue(q.setColumnValue(CenterColumn.CENTER_Z, 2.0, true));
        assertEquals(2.0f, q.vertex(3).z, 1e-6);
        assertEquals(1.0, q.distanceTo(0, 0, 3), 1e-6);
        // the frame's columns are shown only
        assertFalse(q.setColumnValue(FrameColumn.WIDTH, 3.0, true));
        // The width is listed in columnValues, but it cannot be read through getColumnValue.
        assertNull(q.getColumnValue(FrameColumn.WIDTH));
    }

    @Test
    void addsItsGeometryToTheScene() {
        Quadrangle q = placed();
        BranchGroup group = new BranchGroup();
        q.buildScene(group, new Viewport(400, 400, 100, 0, 0), new RenderContext());
        // A placed quadrangle adds one child to the group, while one that is only defined adds
        // none.
        assertEquals(1, group.numChildren());

        BranchGroup empty = new BranchGroup();
        defined().buildScene(empty, new Viewport(400, 400, 100, 0, 0), new RenderContext());
        assertEquals(0, empty.numChildren());
    }
}
