package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jogamp.java3d.BranchGroup;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import c.DoublePoint;
import c.FloatPoint;
import geometry.Point32;
import geometry.Point33;
import geometry.Vector3;

/**
 * A planar shape 2 across, 1 deep, on the ground plane about the origin. Which kind it is (round or a box) is read
 * under a hidden key, so every step that works its outline, cap or points out stops there (each test says where);
 * the steps before it, and those on points chosen here, run.
 */
class PlanarShapeTest {

    @TempDir
    Path dir;

    /**
     * Built with no parent and a fresh frame. The sides 2, 2 and 1 are what getLengthU and
     * getLengthV report before anything is worked out.
     */
    PlanarShape shape() {
        PlanarShape s = new PlanarShape(null, new Project(dir));
        s.frame = new Camera();
        s.sizeX = 2;
        s.sizeY = 2;
        s.sizeZ = 1;
        return s;
    }

    /** Its three points 120 degrees apart on the unit circle, as its points are worked out. */
    static List<Point33> points() {
        List<Point33> points = new ArrayList<>();
        // At the angles 0, 2π/3 and 4π/3 the points are (1, 0), (-0.5, 0.866) and (-0.5, -0.866).
        // They are cast to float, so the save and load test compares float values.
        for (double a : new double[] {0, 2 * Math.PI / 3, 4 * Math.PI / 3}) {
            points.add(new FloatPoint((float) Math.cos(a), (float) Math.sin(a), 0));
        }
        return points;
    }

    @Test
    void itsMeasuresStopAtTheHiddenKindName() {
        PlanarShape s = shape();
        HelpInfo definition = new HelpInfo();
        // taking the definition: it is kept, then the kind's name is looked up
        assertThrows(NullPointerException.class, () -> s.rebuild(definition));
        assertSame(definition, s.status);
        assertNull(s.getSurface());
        assertTrue(s.getOutline().isEmpty());
        // not worked out yet, its sides are the definition's
        assertEquals(2.0, s.getLengthU(), 1e-9);
        assertEquals(2.0, s.getLengthV(), 1e-9);
        // No outline points were made, so the bounds hold nothing.
        assertFalse(s.collectBounds().hasPoints());
        assertThrows(NullPointerException.class, () -> s.distanceTo(0, 0, 1));
        assertThrows(NullPointerException.class, s::rebuildPoints);
    }

    @Test
    void aRayMeetsOnlyItsCapWhichTheHiddenKindKeepsUnbuilt() {
        PlanarShape s = shape();
        assertThrows(NullPointerException.class, () -> s.rebuild(new HelpInfo()));
        // The ray starts at x 5, half a unit below the ground plane, and heads towards -x. It
        // passes the origin, but only the cap counts as a hit, and the cap was never built, so the
        // result is null.
        assertNull(s.intersect(new DoublePoint(5, 0, -0.5), new Vector3(-1, 0, 0)));
    }

    @Test
    void aPointIsPickedNearItOnly() {
        PlanarShape s = shape();
        // With no points yet, nothing is picked at any position.
        assertEquals(-1, s.findVertex(300, 200, new Viewport(400, 400, 100, 0, 0), null, 5));
        s.points = points();
        // 100 pixels a unit about the origin in a 400 by 400 window: the point (1, 0) shows at (300, 200)
        Viewport view = new Viewport(400, 400, 100, 0, 0);
        // (301, 199) is about 1.4 pixels from (300, 200), inside the 5 pixel radius. The window
        // centre (200, 200) is 100 pixels from the nearest point.
        assertEquals(0, s.findVertex(301, 199, view, null, 5));
        assertEquals(-1, s.findVertex(200, 200, view, null, 5));
        // The handle count follows the points list, one handle per point.
        assertEquals(3, s.getHandleCount());
    }

    @Test
    void savedAndLoadedBackItIsTheSameShape() {
        PlanarShape s = shape();
        s.points = points();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        s.write(new OutputContext(new DataOutputStream(bytes)));

        PlanarShape loaded = new PlanarShape(null, new Project(dir));
        // A shape without a definition, given a key, loads back and reports true.
        assertTrue(loaded.loadFrom(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), "disk.bin", null));
        assertEquals(s.getPoints(), loaded.getPoints());
        // Transforms are compared by their encoded form.
        assertEquals(s.getTransform().encode(), loaded.getTransform().encode());
        assertEquals(s.getLengthU(), loaded.getLengthU());
        // without a key, loading stops at the hidden default name
        assertThrows(NullPointerException.class,
                () -> new PlanarShape().loadFrom(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), null, null));
        // a shape with a definition is worked out again once loaded: that stops at the kind's name (it says so)
        assertThrows(NullPointerException.class, () -> s.rebuild(new HelpInfo()));
        ByteArrayOutputStream defined = new ByteArrayOutputStream();
        s.write(new OutputContext(new DataOutputStream(defined)));
        // After the failed rebuild the shape carries a definition. Loading those bytes reruns the
        // work, which stops, and loadFrom reports false instead of throwing.
        assertFalse(new PlanarShape().loadFrom(new DataInputStream(new ByteArrayInputStream(defined.toByteArray())), "disk.bin", null));
    }

    @Test
    void itsPropertiesListCentreSidesAndAxesAndSettingTheCentreMovesIt() {
        PlanarShape s = shape();
        s.points = points();
        Camera placed = new Camera();
        placed.setPosition(new Point32(1, 2, 3));
        s.localFrame = placed;
        Map<Column, String> labels = s.getPropertyLabels();
        // There is one label for each Parameter value.
        assertEquals(Parameter.values().length, labels.size());
        Map<Column, String> values = s.getPropertyValues();
        // The centre comes from the local frame's position (1, 2, 3). Only the leading digit is
        // checked, so number formatting does not matter.
        assertTrue(values.get(BaseParameter.CENTER_X).startsWith("1"));
        assertTrue(values.get(BaseParameter.CENTER_Z).startsWith("3"));
        assertTrue(values.get(Parameter.DIR_Z_Z).startsWith("1"));
        // The width is sizeX.
        assertEquals(2.0, (Double) s.createProperties().get("width"), 1e-9);

        // the centre moves its points
        assertTrue(s.setProperty(CenterColumn.CENTER_X, 4.0, true));
        // The centre's x goes from 1 to 4, a shift of 3, so point 0 moves from x 1 to x 4.
        assertEquals(4.0, s.getPoints().get(0).x, 1e-6);
        // its own parameters are shown only
        assertFalse(s.setProperty(Parameter.LENGTH_U, 4.0, true));
        // setProperty refuses the shape's own parameters, and getProperty gives null for them.
        assertNull(s.getProperty(Parameter.LENGTH_U));
    }

    @Test
    void keepsNoClearanceOfItsOwnAndStopsAtTheHiddenSuffixUnderAParent() {
        PlanarShape s = shape();
        s.localFrame = new Camera();
        assertEquals(0.0, s.getClearance());
        PlanarShape parent = shape();
        parent.localFrame = new Camera();
        // The parent link is global state, so the finally block clears it; otherwise later tests
        // would see this parent.
        Settings.setParent(s, parent);
        try {
            assertEquals(parent, Settings.findParent(s));
            // which end it hangs from is told by a hidden file-name suffix
            assertThrows(NullPointerException.class, s::getClearance);
        } finally {
            Settings.setParent(s, null);
        }
    }

    @Test
    void addingItToTheSceneStopsAtTheAppearanceCache() {
        PlanarShape s = shape();
        BranchGroup group = new BranchGroup();
        // its colour comes from the appearance cache, which can't load (a hidden font name)
        assertThrows(Error.class, () -> s.addToScene(group, new Viewport(400, 400, 100, 0, 0), new RenderOptions()));
        assertEquals(0, group.numChildren());
    }
}
