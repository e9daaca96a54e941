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

import c.DoublePoint;
import c.FloatPoint;
import geometry.Point32;
import geometry.Vector3;

/** A round planar shape 2 across on the ground plane about the origin, its cap reaching 1 below it. */
class PlanarShapeTest {

    @TempDir
    Path dir;

    PlanarShape disk() {
        PlanarShape s = new PlanarShape(null, new Project(dir));
        s.frame = new Camera();
        s.sizeX = 2;
        s.sizeY = 2;
        s.sizeZ = 1;
        s.rebuild(new HelpInfo());
        return s;
    }

    @Test
    void givesItsOutlineBoundsAndDistance() {
        PlanarShape s = disk();
        List<FloatPoint> outline = s.getOutline();
        assertEquals(PlanarShape.SEGMENTS, outline.size());
        for (FloatPoint p : outline) {
            assertEquals(1.0, Math.hypot(p.x, p.y), 1e-6);
            assertEquals(0.0, p.z, 1e-6);
        }
        // the rim in the plane, or the cylinder below it, whichever is nearer
        assertEquals(2.0, s.distanceTo(3, 0, 0), 1e-6);
        assertEquals(0.0, s.distanceTo(0.5, 0, 0), 1e-6);
        assertEquals(1.0, s.distanceTo(0, 0, 5), 1e-6);
        Orientation box = s.collectBounds();
        assertEquals(2.0, box.getWidth(), 1e-6);
        assertEquals(1.0, box.getDepth(), 1e-6);
        assertEquals(2.0, s.getLengthU(), 1e-9);
        assertEquals(Math.PI, Primitives.circle(s.frame, s.getLengthU() / 2).getArea(), 0.03);
    }

    @Test
    void aRayThatHitsTheCapGivesThePointAndOneThatMissesNone() {
        PlanarShape s = disk();
        Intersection hit = s.intersect(new DoublePoint(5, 0, -0.5), new Vector3(-1, 0, 0));
        assertNotNull(hit);
        assertEquals(new Point32(1, 0, -0.5), hit.getPoint());
        assertNull(s.intersect(new DoublePoint(5, 5, -0.5), new Vector3(-1, 0, 0)));
        // the cylinder's ends are open: a ray down its axis meets nothing
        assertNull(s.intersect(new DoublePoint(0, 0, 5), new Vector3(0, 0, -1)));
    }

    @Test
    void itsPointsAreWorkedOutAndAPointIsPickedNearItOnly() {
        PlanarShape s = disk();
        assertTrue(s.rebuildPoints());
        assertEquals(3, s.getHandleCount());
        assertEquals(0.0, s.getFrameAt(1).getPosition().distance(new Point32()), 1e-6);
        assertEquals(PlanarShape.SEGMENTS, s.getBoundary().size());
        // 100 pixels a unit about the origin in a 400 by 400 window: the point (1, 0) shows at (300, 200)
        Viewport view = new Viewport(400, 400, 100, 0, 0);
        assertEquals(0, s.findVertex(301, 199, view, null, 5));
        assertEquals(-1, s.findVertex(200, 200, view, null, 5));
    }

    @Test
    void savedAndLoadedBackItIsTheSameShape() {
        PlanarShape s = disk();
        s.rebuildPoints();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        s.write(new OutputContext(new DataOutputStream(bytes)));

        PlanarShape loaded = new PlanarShape(null, new Project(dir));
        assertTrue(loaded.loadFrom(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), "disk.bin", null));
        assertEquals(s.getOutline(), loaded.getOutline());
        assertEquals(s.getPoints(), loaded.getPoints());
        assertEquals(s.distanceTo(2, 1, -3), loaded.distanceTo(2, 1, -3), 1e-9);
        assertEquals(s.getFrameAt(1).encode(), loaded.getFrameAt(1).encode());
        // without a key, loading stops at the hidden default name
        assertThrows(NullPointerException.class,
                () -> new PlanarShape().loadFrom(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), null, null));
    }

    @Test
    void itsPropertiesListCentreSidesAndAxesAndSettingTheCentreMovesIt() {
        PlanarShape s = disk();
        s.rebuildPoints();
        Map<Column, String> labels = s.getPropertyLabels();
        assertEquals(Parameter.values().length, labels.size());
        Map<Column, String> values = s.getPropertyValues();
        assertTrue(values.get(BaseParameter.CENTER_X).startsWith("0"));
        assertTrue(values.get(Parameter.LENGTH_U).startsWith("2"));
        assertTrue(values.get(Parameter.DIR_Z_Z).startsWith("1"));

        assertTrue(s.setProperty(CenterColumn.CENTER_X, 3.0, true));
        assertEquals(3.0, s.getFrameAt(1).getPosition().x, 1e-6);
        assertTrue(s.getPropertyValues().get(BaseParameter.CENTER_X).startsWith("3"));
        // its own parameters are shown only
        assertFalse(s.setProperty(Parameter.LENGTH_U, 4.0, true));
        assertNull(s.getProperty(Parameter.LENGTH_U));
    }

    @Test
    void keepsNoClearanceOfItsOwnAndStopsAtTheHiddenSuffixUnderAParent() {
        PlanarShape s = disk();
        s.rebuildPoints();
        assertEquals(0.0, s.getClearance());
        PlanarShape parent = disk();
        parent.rebuildPoints();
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
        PlanarShape s = disk();
        BranchGroup group = new BranchGroup();
        // its colour comes from the appearance cache, which can't load (a hidden font name)
        assertThrows(Error.class, () -> s.addToScene(group, new Viewport(400, 400, 100, 0, 0), new RenderOptions()));
        assertEquals(0, group.numChildren());
        // the cap it would add builds its node
        SceneNode cap = s.getSurface().createNode(null, s).node;
        assertEquals(s, cap.getUserData());
        assertEquals(2, cap.numChildren());
    }
}
