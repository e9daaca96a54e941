/*
 * Tests a surface shape built from a camera frame at (1, 2, 3): its outline, bounds, distances,
 * ray picks, handle hit tests, binary and text saving, table columns, scene rendering, and how it
 * answers with no frame. The helper surface() sets the frame as sourceCamera before calling
 * createFromSource, so every test but the frameless one starts from the same shape in a Project
 * backed by its own temporary folder. The shape's surface lies half a unit above the frame's
 * origin, at z 3.5, while its centre point stays at the origin.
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

/** The surface shape, made from a frame at (1, 2, 3) facing up. */
class SurfaceObjectTest {

    /**
     * JUnit gives each test a fresh folder, which backs the Project the shapes belong to.
     */
    @TempDir
    Path dir;

    SurfaceObject surface() {
        SurfaceObject s = new SurfaceObject(null, new Project(dir));
        Camera frame = new Camera();
        frame.setPosition(new Point32(1, 2, 3));
        s.sourceCamera = frame;
        // createFromSource reads sourceCamera, so the frame must be set first; with no frame it
        // returns false and the shape stays empty.
        assertTrue(s.createFromSource());
        return s;
    }

    @Test
    void givesItsOutlineBoundsAndDistance() {
        SurfaceObject s = surface();
        List<? extends Point33> outline = s.getOutline();
        assertEquals(SurfaceObject.DIVISIONS, outline.size());
        for (Point33 p : outline) {
            // the rim: 32 steps of 0.05 across, about the frame's origin, in its plane
            assertEquals(0.8, Math.hypot(p.x - 1, p.y - 2), 1e-5);
            assertEquals(3.0, p.z, 1e-5);
        }
        Orientation box = s.getBounds();
        assertEquals(1.0, box.getX(), 1e-6);
        assertEquals(1.0, box.getZ(), 1e-6);
        // The surface sits at z 3.5, so (1, 2, 5) lies 5 − 3.5 = 1.5 above it and the nearest
        // point to (1, 2, 9) is (1, 2, 3.5), while the centre point stays at the frame origin.
        assertEquals(1.5, s.distance(1, 2, 5), 1e-6);
        assertEquals(new Point32(1, 2, 3.5), s.nearestPoints(new Point32(1, 2, 9)).get(0));
        assertEquals(new Point33(1, 2, 3), s.getCenterPoint());
    }

    @Test
    void aRayThatHitsGivesThePointAndOneThatMissesNone() {
        SurfaceObject s = surface();
        PickResult hit = s.pick(new Point32(1, 2, 10), new Vector3(0, 0, -1));
        assertNotNull(hit);
        // A ray straight down from (1, 2, 10) meets the surface at z 3.5; the ray at (5, 5) passes
        // far outside the 0.8 rim, so pick gives null.
        assertEquals(3.5, hit.getPoint().z, 1e-9);
        assertNull(s.pick(new Point32(5, 5, 10), new Vector3(0, 0, -1)));
    }

    @Test
    void itsHandleIsPickedNearItsPointOnly() {
        SurfaceObject s = surface();
        // 100 pixels a unit, the window's middle at (0, 0): the frame's origin shows at (300, 200)
        Viewport view = new Viewport(400, 800, 100, 0, 0);
        // The click is 2 pixels right of and 2 above (300, 200), inside the 5-pixel tolerance, so
        // handle 0 is hit; 40 pixels off gives -1.
        assertEquals(0, s.hitTest(302, 198, view, null, 5));
        assertEquals(-1, s.hitTest(340, 198, view, null, 5));
    }

    @Test
    void savedAndLoadedBackItIsTheSameShape() throws Exception {
        SurfaceObject s = surface();
        s.setName("wall", false);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The shape is written to memory through an OutputContext and read into a new shape of a
        // like project; name, frames, source, low points and distance must all come back equal.
        s.write(new OutputContext(new DataOutputStream(bytes)));

        SurfaceObject loaded = new SurfaceObject(null, new Project(dir));
        assertTrue(loaded.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), "wall.bin", null));
        assertEquals("wall", loaded.getName());
        assertEquals(s.currentCamera.encode(), loaded.currentCamera.encode());
        assertEquals(s.getSource().encode(), loaded.getSource().encode());
        assertEquals(s.getLowPoints(), loaded.getLowPoints());
        assertEquals(s.distance(4, 4, 4), loaded.distance(4, 4, 4), 1e-9);
        // without a path, reading stops at the hidden default name
        assertThrows(NullPointerException.class,
                () -> loaded.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), null, null));
        // Three zero bytes are too short for a record: read reports false rather than throwing.
        assertFalse(loaded.read(new DataInputStream(new ByteArrayInputStream(new byte[3])), "wall.bin", null));

        // the text form: the frame is written after a hidden key; reading splits on a hidden separator
        List<String> lines = s.toLines();
        // The last line of the text form ends with the current frame's encoding.
        assertTrue(lines.get(lines.size() - 1).endsWith(s.currentCamera.encode()));
        assertThrows(NullPointerException.class, () -> new SurfaceObject().fromLines(lines, null));
    }

    @Test
    void itsColumnsListTheCentreAndAxesAndSettingTheCentreMovesIt() {
        SurfaceObject s = surface();
        Map<Column, String> names = s.getColumnNames();
        assertEquals(12, names.size());
        // Of the 12 columns only the centre's x and one direction entry are checked by name.
        assertTrue(names.containsKey(CenterColumn.CENTER_X) && names.containsKey(DirectionColumn.DIR_Z_Z));
        Map<Column, String> values = s.getColumnValues();
        assertTrue(values.get(CenterColumn.CENTER_X).startsWith("1"));
        assertTrue(values.get(CenterColumn.CENTER_Z).startsWith("3"));
        assertEquals(values.get(DirectionColumn.DIR_X_X), values.get(DirectionColumn.DIR_Z_Z));
        // getValue gives the centre's y as a Double, the frame's 2.
        assertEquals(2.0, (Double) s.getValue(CenterColumn.CENTER_Y), 1e-6);

        // The revision is taken before the change: a successful setValue moves the centre's z from
        // 3 to 7, rebuilds the outline at that height, and raises the revision by exactly one.
        int revision = s.revision;
        assertTrue(s.setValue(CenterColumn.CENTER_Z, 7.0, true));
        assertEquals(new Point33(1, 2, 7), s.getCenterPoint());
        assertEquals(7.0, s.getOutline().get(0).z, 1e-5);
        assertEquals(revision + 1, s.revision);
        // the axes are shown only
        assertFalse(s.setValue(DirectionColumn.DIR_X_X, 1.0, true));
        assertNull(s.getValue(DirectionColumn.DIR_X_X));
    }

    @Test
    void addsItsGeometryToTheScene() {
        SurfaceObject s = surface();
        BranchGroup group = new BranchGroup();
        s.render(group, new Viewport(400, 400, 100, 0, 0), new RenderContext());
        // render adds exactly one node to the group, carrying the shape as its user data and
        // holding at least one child.
        assertEquals(1, group.numChildren());
        RenderNode node = (RenderNode) group.getChild(0);
        assertEquals(s, node.getUserData());
        assertTrue(node.numChildren() > 0);
    }

    @Test
    void theMainWindowsTableShowsItAsAnEntry() {
        SurfaceObject s = surface();
        s.setName("wall", false);
        s.setAttribute("category", "walls");
        // The table's only column is the category attribute, so row 0, column 0 shows its value,
        // while toString gives the name set above.
        SortableTable table = new SortableTable(new String[] {"category"});
        table.setRows(List.of(s));
        assertEquals("walls", table.getModel().getValueAt(0, 0));
        assertEquals("wall", s.toString());
        // its measures have hidden column labels; the values are there
        assertTrue(s.getColumnValues().get(CenterColumn.CENTER_Y).startsWith("2"));
    }

    @Test
    void makesNothingWithoutAFrame() {
        // With neither frame nor project, createFromSource fails and the shape answers as empty:
        // infinite distance, no handle hit (-1), no pick.
        SurfaceObject s = new SurfaceObject(null, null);
        assertFalse(s.createFromSource());
        assertEquals(Double.POSITIVE_INFINITY, s.distance(0, 0, 0));
        assertEquals(-1, s.hitTest(0, 0, new Viewport(10, 10, 1, 0, 0), null, 5));
        assertNull(s.pick(new Point32(), new Vector3(0, 0, 1)));
    }

    @Test
    void aStreamThatFailsWhileTheFrameIsWrittenFailsTheWrite() {
        SurfaceObject s = surface();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        s.write(new OutputContext(new DataOutputStream(bytes)));
        // room is one byte short of a full write, so the stream below throws on the very last
        // byte.
        int room = bytes.size() - 1;
        // a full disk: the last byte, of the shape's own frame, does not fit
        java.io.OutputStream full = new java.io.OutputStream() {
            // Counts bytes accepted; the first byte past room throws.
            int written;

            @Override
            public void write(int b) throws java.io.IOException {
                if (++written > room) {
                    throw new java.io.IOException("disk full");
                }
            }
        };
        // The stream's IOException reaches the caller of write wrapped in an UncheckedIOException.
        assertThrows(java.io.UncheckedIOException.class, () -> s.write(new OutputContext(new DataOutputStream(full))));
    }
}
