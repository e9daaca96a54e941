/*
 * Tests two operations. The candidate search collects picked points, fits a sphere and refines it
 * on the points of the candidates registered in AppContext3, then adds the result to the bone of
 * the active Workspace. The apply-binding operation takes a sphere first and then a link between
 * two shapes, and moves the sphere onto the link's target. The candidate list is static and
 * shared, so it is cleared after each test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import geometry.Point33;

class BindingOperationsTest {

    @AfterEach
    void clearCandidates() {
        // Without this, a candidate added by one test would feed the search of the next.
        AppContext3.getCandidates().clear();
    }

    static ToolEntry entry(double x, double y, double z) {
        return new ToolEntry(new Geometry2.Vector3(x, y, z));
    }

    @Test
    void candidateSearchFitsTheSphereThroughFourPickedPointsAndRefinesIt() {
        List<Item> cap = SphereFitterTest.capItems(Config.SAMPLE_SPACING);
        // The candidate uses every index, 0 to size-1, of the cap's items.
        List<Integer> all = new ArrayList<>();
        for (int i = 0; i < cap.size(); i++) {
            all.add(i);
        }
        AppContext3.getCandidates().add(new Candidate(cap, all));
        Bone bone = new Bone(null);
        // The assertion on bone.getShapes depends on this Workspace being the one the result goes
        // to.
        new Workspace(bone);

        CandidateSearchOperation op = new CandidateSearchOperation();
        op.onOpen(null, key -> null);
        // four picks a little off the surface: the sphere through them is off too
        assertTrue(op.addItem(entry(101.002, 0.0, 0.0)));
        assertTrue(op.addItem(entry(100.6, 0.8, 0.0)));
        // A rejected duplicate is not counted, so the count still reaches exactly 4.
        assertFalse(op.validateEntry(entry(100.6, 0.8, 0.0)), "a point picked twice");
        assertFalse(op.validateEntry(new Link(null, null)), "not a picked point");
        assertTrue(op.addItem(entry(100.6, 0.0, 0.8)));
        assertTrue(op.addItem(entry(100.6, -0.56, -0.56)));
        assertEquals(4, op.getCount());

        Sphere sphere = (Sphere) op.getResult();
        // the refit on the candidates' points is the sphere they lie on
        assertEquals(100.0, sphere.getCenter().x, 2e-3);
        assertEquals(0.0, sphere.getCenter().y, 2e-3);
        assertEquals(1.0, sphere.getRadius(false), 2e-3);
        assertEquals(List.of(sphere), bone.getShapes());
        assertTrue(sphere.isVisible());
    }

    /** Opens the search on four points that no plane holds; the last one fills it. */
    private static void openOnPointsOffAPlane(CandidateSearchOperation op) {
        op.onOpen(null, key -> null);
        // The first three points lie on the plane x+y+z=1 and (0,0,-1) gives -1, so the four
        // points fix one sphere, the unit sphere about the origin.
        op.addItem(entry(1, 0, 0));
        op.addItem(entry(0, 1, 0));
        op.addItem(entry(0, 0, 1));
        op.addItem(entry(0, 0, -1));
    }

    @Test
    void candidateSearchFailsWithoutAnActivePartOrOnPointsOnAPlane() {
        // There is no bone to hold the result, so even a valid fit gives null.
        new Workspace(null);
        CandidateSearchOperation op = new CandidateSearchOperation();
        openOnPointsOffAPlane(op);
        assertNull(op.getResult());

        new Workspace(new Bone(null));
        op.onOpen(null, key -> null);
        // All four points have z=0, so they lie on one plane and no single sphere passes through
        // them.
        op.addItem(entry(0, 0, 0));
        op.addItem(entry(1, 0, 0));
        op.addItem(entry(0, 1, 0));
        op.addItem(entry(1, 1, 0));
        assertNull(op.getResult());
    }

    @Test
    void candidateSearchWithoutAWorkspaceFailsWithoutACrash() throws Exception {
        // no workspace made: none is active, so there is no progress dialog
        java.lang.reflect.Field active = Workspace.class.getDeclaredField("active");
        active.setAccessible(true);
        active.set(null, null);
        CandidateSearchOperation op = new CandidateSearchOperation();
        openOnPointsOffAPlane(op);
        assertNull(op.createResult());
    }

    @Test
    void applyBindingBindsAFittedSphereToALinkedShape() {
        Sphere fitted = SphereShapeTest.sphere(0, 0, 0, 1);
        Sphere base = SphereShapeTest.sphere(5, 0, 0, 1);
        Sphere target = SphereShapeTest.sphere(5, 2, 0, 0.5);
        ApplyBindingOperation op = new ApplyBindingOperation(0, null);
        op.onOpen(null, key -> null);
        // Order matters: a link is refused until a sphere has been taken.
        assertFalse(op.validateEntry(new Link(base, target)), "a sphere first");
        assertTrue(op.processMarker(fitted));
        assertFalse(op.validateEntry(new Link(base, base)), "a link of a shape to itself");
        assertFalse(op.validateEntry(new Link(base, new Sphere(null, null))), "a link to a shape of no size");
        assertTrue(op.processMarker(new Link(base, target)));

        AppliedBinding binding = (AppliedBinding) op.getResult();
        Point33 center = fitted.getCenter();
        // The fitted sphere starts at the origin and ends at the target's centre (5,2,0), checked
        // to float precision.
        assertEquals(5.0f, center.x, 1e-6f);
        assertEquals(2.0f, center.y, 1e-6f);
        assertSame(binding, fitted.getAttachment(AppliedBinding.ATTACHMENT));
        assertTrue(fitted.getGrid().getBindings().contains(binding));

        // a link that starts at the sphere binds nothing
        ApplyBindingOperation again = new ApplyBindingOperation(0, null);
        again.onOpen(null, key -> null);
        // Base is a sphere, so it is taken as the sphere. The link then starts at it, and the
        // result is an empty array.
        again.processMarker(base);
        again.processMarker(new Link(base, target));
        assertEquals(0, ((AppliedBinding[]) again.getResult()).length);
    }
}
