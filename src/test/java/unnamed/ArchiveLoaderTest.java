/*
 * These tests build an archive in memory as fixed-layout item records and hand it to
 * ArchiveLoader.loadNode one record at a time, which is how the load helper walks the stream.
 * Items end up as children of a fresh entry's view. The tests read them back to check labels,
 * shifted positions, attributes and the loaded and skipped counters. One test narrows the allowed
 * types through a static field on AppContext3 and resets it afterwards. Another drives load itself
 * to the point where it ends with a NullPointerException during a name lookup.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

/** Loading the items of an archive into a project's entries. */
class ArchiveLoaderTest {

    /**
     * Writes one record: type, a zero int, index, label, then x, y and z with y and z fixed at 2
     * and 3, then an attribute count of 1 followed by that one attribute's name and value.
     */
    private static void item(DataOutputStream out, int type, int index, String label, double x) throws Exception {
        out.writeInt(type);
        out.writeInt(0);
        out.writeInt(index);
        out.writeUTF(label);
        out.writeDouble(x);
        out.writeDouble(2);
        out.writeDouble(3);
        out.writeInt(1);
        out.writeUTF("colour");
        out.writeUTF("red");
    }

    /** An archive of three items: two points and one of an unknown type. */
    private static CountingDataInputStream archive() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        item(out, 0, 0, "first", 1);
        // Type 9 is the unknown type; the test expects this record to be skipped and counted in
        // skipped, and the two type-0 points around it to load.
        item(out, 9, 1, "odd", 1);
        item(out, 0, 2, "second", 5);
        return new CountingDataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
    }

    /**
     * Calls loadNode until the stream has no bytes left or a call returns null. It then gathers
     * whatever children the view's entry holds, in order. The loaded and skipped counters are
     * passed through so callers can check them.
     */
    private static List<Item2> load(CountingDataInputStream input, DocumentView view, geometry.Matrix4 transform,
            AtomicInteger loaded, AtomicInteger skipped) throws Exception {
        Logger2 log = new Logger2("archive", 0);
        Properties2 counts = new Properties2();
        // as ArchiveLoader.load reads the items of its stream
        while (input.available() > 0) {
            if (ArchiveLoader.loadNode(input, null, null, true, transform, null, null, false, false, view, null, null,
                    null, null, log, new long[10], counts, loaded, skipped) == null) {
                break;
            }
        }
        List<Item2> items = new ArrayList<>();
        view.getEntryRef().forEachChild(items::add);
        return items;
    }

    @Test
    void loadsTheValidItemsOfAnArchiveIntoTheViewsEntryMovedByTheTransform() throws Exception {
        DocumentView view = new EntryRef(null, null, null).getView();
        geometry.Matrix4 shift = new geometry.Matrix4();
        shift.setIdentity();
        // Shifts x by 10: the second item is written with x = 5, so the test expects it at 15.
        shift.setTranslation(new org.jogamp.vecmath.Vector3d(10, 0, 0));
        AtomicInteger loaded = new AtomicInteger();
        AtomicInteger skipped = new AtomicInteger();
        List<Item2> items = load(archive(), view, shift, loaded, skipped);
        // The odd-typed item is dropped, leaving the two points in the order they were written.
        assertEquals(List.of("first", "second"), items.stream().map(Item2::getLabel).toList());
        assertEquals(15, items.get(1).getPosition().x, 1e-9);
        assertEquals("red", items.get(0).getAttributes().get("colour"));
        assertEquals(2, loaded.get());
        assertEquals(1, skipped.get());
    }

    @Test
    void itemsOfTypesTheProgramDoesNotKeepAreLeftOut() throws Exception {
        // Only type 1 is allowed, while the points are type 0 and the odd item type 9, so nothing
        // should load. The finally block clears the static field so other tests see no filter.
        AppContext3.allowedTypes = Set.of(1);
        try {
            DocumentView view = new EntryRef(null, null, null).getView();
            assertEquals(List.of(), load(archive(), view, null, new AtomicInteger(), new AtomicInteger()));
        } finally {
            AppContext3.allowedTypes = null;
        }
    }

    @Test
    void loadStopsWhereItLooksUpTheArchivesNameUnderAHiddenKey() throws Exception {
        ArchiveLoader loader = new ArchiveLoader(new AppContext3(), null, false, "scan", new Logger2("archive", 0));
        // without a view there is nothing to load into
        assertNull(loader.load(archive()));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // A header with a count of 1 and one pair of strings; the second string matches the fourth
        // argument the loader was built with.
        out.writeInt(1);
        out.writeUTF("source");
        out.writeUTF("scan");
        // the view is taken under its hidden (null) key; the archive's header is read, then its name is looked up
        // under a hidden key that the header doesn't hold
        loader.getProperties().put(null, new EntryRef(null, null, null).getView());
        NullPointerException stop = assertThrows(NullPointerException.class,
                () -> loader.load(new CountingDataInputStream(new ByteArrayInputStream(bytes.toByteArray()))));
        // Checking for toLowerCase in the message ties the exception to the name lookup and not to
        // an earlier step.
        assertTrue(stop.getMessage().contains("toLowerCase"), stop.getMessage());
    }
}
