package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The XML importer reads a file into a pattern tree and adds its entries and shapes to a view. */
class XmlImporterTest {

    @TempDir
    Path dir;

    /**
     * A project in the temp directory is set globally before the view is made.
     */
    private DocumentView view() {
        App2.setProject(new Project(dir));
        return new DocumentView(new EntryRef(new AppContext3()));
    }

    @Test
    void importsAFileAndReportsAMalformedOne() throws Exception {
        DocumentView view = view();
        XmlImporter importer = new XmlImporter(new AppContext3(), new HelpInfo());
        Path empty = Files.writeString(dir.resolve("empty.xml"), "<patterns/>");
        // An empty patterns root still imports and notifies the view once.
        assertTrue(importer.importFile(empty.toString(), view, null));
        assertEquals(1, view.getNotifier().getChangeCount());

        // a malformed file is logged and not imported: nothing is told
        Path broken = Files.writeString(dir.resolve("broken.xml"), "<patterns><pattern id=");
        // Malformed XML makes parseDocument return null rather than throw.
        assertNull(importer.parseDocument(broken.toString(), null));
        assertFalse(importer.importFile(broken.toString(), view, null));
        // The count stays at 1: a failed import notifies nothing.
        assertEquals(1, view.getNotifier().getChangeCount());

        // a file with elements stops at reading them: their tag names are hidden strings
        // (getElementsByTagName(null) throws, which parseDocument logs), so it is not imported
        Path full = Files.writeString(dir.resolve("full.xml"), "<patterns><pattern id=\"p1\"/></patterns>");
        assertFalse(importer.importFile(full.toString(), view, null));
    }

    @Test
    void importNodeAddsAnEntryWithTheNodesShapesAndItsChildren() {
        DocumentView view = view();
        XmlImporter importer = new XmlImporter(new AppContext3(), new HelpInfo());
        ConfigPatterns root = new ConfigPatterns();
        Ellipse ellipse = new Ellipse();
        ellipse.setName("E1");
        Rectangle2 rectangle = new Rectangle2();
        rectangle.setName("R1");
        root.setComponents(new ArrayList<>(List.of(ellipse)));
        ConfigPatterns child = new ConfigPatterns();
        child.setComponents(new ArrayList<>(List.of(rectangle)));
        root.addChild(child);

        // Filled by importNode with each shape under its name: E1 and R1.
        Map<String, Item2> known = new HashMap<>();
        importer.importNode(root, view, known);
        assertEquals(2, known.size());
        Item2 e1 = known.get("E1");
        Item2 r1 = known.get("R1");
        // the node's entry is added below the view, its child's entry below that one
        DocumentView entry = e1.getView();
        // The root's entry is the view's child, and the child node's entry sits below it.
        assertSame(entry, view.findChild("", null));
        assertSame(r1.getView(), entry.findChild("", null));
        // An imported item is given a modified value.
        assertTrue(e1.getModified() != null);
    }
}
