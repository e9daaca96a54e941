package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Writing a project's reports and tables (ReportWriter), and where the hidden strings stop it. */
class ReportWriterTest {

    @TempDir
    Path dir;

    @Test
    void valuesAreWrittenForTheLocaleWithTheirUnitsAndEscapes() {
        // French takes a comma; 1/3 is cut to the 5 digits given.
        assertEquals("2,5", ReportWriter.format(2.5, Locale.FRENCH, 5));
        assertEquals("0,33333", ReportWriter.format(1.0 / 3, Locale.FRENCH, 5));
        // A whole double keeps one decimal; an int below gets none.
        assertEquals("3.0", ReportWriter.format(3.0, Locale.US, 2));
        assertEquals("7", ReportWriter.format(7, Locale.FRENCH, 5));
        // Lower-case hex red, green, blue: 255, 0, 16 give ff, 00, 10.
        assertEquals("#ff0010", ReportWriter.format(new Color(255, 0, 16), Locale.US, 2));
        assertEquals("1,25", ReportWriter.format(new Conversion<>(LengthUnit.METRE, 1.25), Locale.FRENCH, 5));
        assertEquals("0.5", ReportWriter.format(new Conversion<>(AngleUnit.RADIAN, 0.5), Locale.US, 3));
        // texts are written as they are, other values escaped for one table cell
        assertEquals("a\tb", ReportWriter.format("a\tb", Locale.US, 2));
        // The list is written as its text form, with the tab escaped as \t.
        assertEquals("[a\\tb]", ReportWriter.format(List.of("a\tb"), Locale.US, 2));
        assertEquals("true", ReportWriter.format(true, Locale.US, 2));
        // Null stays null rather than becoming a text.
        assertNull(ReportWriter.format(null, Locale.US, 2));
    }

    /** root.xml holding the item "top" and the group sub/sub.xml, which holds "a" (below "top") and a shape "s". */
    private EntryRef tree() {
        // No store: the tree lives in memory only, and nothing is written until the tests write
        // it.
        EntryRef root = new EntryRef(null, dir.resolve("root.xml"), null);
        EntryRef sub = new EntryRef(null, dir.resolve("sub/sub.xml"), null);
        Item2 top = new Item2("top", null, null);
        root.getContent().add(top);
        root.getContent().add(sub);
        sub.getContent().add(new Item2("a", top, null));
        sub.getContent().add(new ShapeLike("s", null));
        return root;
    }

    @Test
    void itemsAreGroupedByKindAndWrittenOneTablePerKind() throws Exception {
        EntryRef root = tree();
        Map<String, List<Item2>> groups = ReportWriter.groupItems(root);
        // Grouping reaches into sub.xml, so "a" joins "top"; a subclass gets a group of its own
        // name, not its parent's.
        assertEquals(2, groups.get("Item2").size());
        assertEquals(1, groups.get("ShapeLike").size());

        assertTrue(ReportWriter.writeSections(dir, groups));
        // The parent column holds the key path, so "a" below "top" is written "top/a".
        assertEquals(List.of("key\tparent", "top", "top/a"), Files.readAllLines(dir.resolve("Item2.txt")));

        // the header table's extension is hidden ("null"); its head line still carries the date
        assertTrue(ReportWriter.writeHeaderFiles(dir, groups));
        List<String> header = Files.readAllLines(dir.resolve("Item2.null"));
        assertTrue(header.get(0).startsWith("# ") && header.get(0).endsWith(DateFormats.now()), header.get(0));
        // the end of the column line is hidden too ("null" and no line break): the first row follows on that line
        assertEquals(List.of("# key\tparentnulltop\t", "a\ttop"), header.subList(1, 3));

        // the detail table's title pattern is hidden: writing it stops there
        assertThrows(NullPointerException.class, () -> ReportWriter.writeDetailFiles(dir, groups));
    }

    @Test
    void reportAndDetailFilesStopAtTheirHiddenDatePattern() {
        // Made for what its constructor sets up for the export.
        new AppContext3();
        File report = dir.resolve("report.txt").toFile();
        assertThrows(NullPointerException.class, () -> ReportWriter.exportDefaultReport(report, tree(), null));
        assertThrows(NullPointerException.class, () -> ReportWriter.exportDetails(report, tree(), null, true));
        // A stopped export leaves no report file behind.
        assertFalse(report.exists());
    }

    @Test
    void namesAndSaveFormats() {
        // A blank name falls back to "Item" followed by the number.
        assertEquals("Item3", ReportWriter.buildName(" ", 3, new ExportTaskTest.Job(), true));
        // Whitespace is removed inside the name too, not only at its ends.
        assertEquals("ab", ReportWriter.buildName(" a b\n", 0, new ExportTaskTest.Job(), true));
        assertTrue(ReportWriter.isSaveFormat(SaveFormat.MSZ));
        assertFalse(ReportWriter.isSaveFormat(DocumentFormat.STANDARD));
        // "VSZ" is taken as a save format's filter, "xml" is not.
        assertTrue(ReportWriter.isSaveFilter(new FileNameMapper("VSZ")));
        assertFalse(ReportWriter.isSaveFilter(new FileNameMapper("xml")));
    }

    /** An item of another kind. */
    static class ShapeLike extends Item2 {
        ShapeLike(String key, Item2 parent) {
            super(key, parent, null);
        }
    }
}
