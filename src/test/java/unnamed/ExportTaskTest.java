/*
 * Checks ExportTask with a fixed project, Job, and the folder it writes into. Each run ends in
 * failure at its last step, so the tests check what was done before that: the log header, the
 * Properties data file under a folder named after the output, and what getData returns. Other
 * tests cover bytes supplied to the task, a group's nested report, cancelled and encrypted runs,
 * and how a FileOpenHandler accepts files by the extension of their name.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import geometry.Matrix4;

/**
 * Exporting a project into a folder (ExportTask): the data it writes, the log it heads with, and where the
 * hidden strings stop it; opening files by their name (FileOpenHandler).
 */
class ExportTaskTest {

    @TempDir
    Path dir;

    /** A project as the export gets it: named, dated, with one report line and one detail line. */
    static class Job implements Removable {
        /**
         * A fixed time of 1,000,000 ms, which the log must contain as that number.
         */
        final Date created = new Date(1_000_000L);

        public String getIdentifier() {
            return "job-7";
        }

        public String getTitle() {
            return "Survey hall";
        }

        public String getName() {
            return "hall";
        }

        public Date getCreated() {
            return created;
        }

        /**
         * No modification time, which the data file holds as an empty value.
         */
        public Date getModified() {
            return null;
        }

        /**
         * Its single line becomes the report property of the data file.
         */
        public void appendReport(List<String> lines, int depth, Removable root, ArrayList<Color> colors, Matrix4 t) {
            lines.add("report of " + getName());
        }

        public void appendDetails(List<String> lines, int depth, Removable root, Matrix4 t, String code, boolean p) {
            lines.add("details of " + getName());
        }
    }

    private ExportTask task(File out) {
        // "a note" and "v3" must appear in the log, "v3" is written as the version and "ann" as
        // the author.
        return new ExportTask(new Job(), PathResolver.getDefault(), out, null, null, null, false, "a note", "v3",
                "ann", "subject", null, "export of the hall", false, null);
    }

    @Test
    void exportWritesTheProjectIntoAFolderNamedAfterTheOutputThenStopsAtTheHiddenToolPath() throws Exception {
        // Its name without ".zip" names both the folder and the data file beside it, here
        // hall/hall.null.
        File out = dir.resolve("hall.zip").toFile();
        ExportTask task = task(out);

        // finishOutput's first step is Paths.get(strings[17]): the hidden string is null, so the export fails there
        assertFalse(task.run());

        // the header of the log is built from the task and the project
        String log = task.getLogText();
        assertTrue(log.contains("export of the hall") && log.contains("job-7") && log.contains("Survey hall"), log);
        assertTrue(log.contains("a note") && log.contains("v3") && log.contains(System.getProperty("user.name")), log);
        assertTrue(log.contains(Long.toString(1_000_000L)), log);

        // the project's data went into <parent>/<name>/<name> + the entry type's suffix (its hidden extension: "null")
        File data = new File(dir.resolve("hall").toFile(), "hall.null");
        assertTrue(data.isFile());
        // getData returns exactly the bytes written to the data file.
        assertArrayEquals(Files.readAllBytes(data.toPath()), task.getData());
        Properties p = new Properties();
        // The data file is read as Java Properties, one key per project value.
        p.load(new StringReader(Files.readString(data.toPath())));
        assertEquals("job-7", p.getProperty("identifier"));
        assertEquals("v3", p.getProperty("version"));
        assertEquals("ann", p.getProperty("author"));
        assertEquals("report of hall", p.getProperty("report"));
        // A null modified time is stored as an empty string, not left out.
        assertEquals("", p.getProperty("modified"));
        // no archive was made
        assertFalse(out.exists());
    }

    @Test
    void suppliedDataIsWrittenAsItIsIntoTheOutputFolder() throws Exception {
        File out = dir.resolve("hall.zip").toFile();
        File other = dir.resolve("elsewhere").toFile();
        byte[] bytes = { 1, 2, 3 };
        // With bytes given, the task writes them unchanged and puts its folder under the other
        // directory, not beside the output file.
        ExportTask task = new ExportTask(new Job(), bytes, null, out, other, null, null, false, null, "v1", null, null,
                null, null);
        assertFalse(task.run());
        assertArrayEquals(bytes, Files.readAllBytes(new File(new File(other, "hall"), "hall.null").toPath()));
    }

    @Test
    void aGroupsDataHoldsTheReportOfItsGroupsAndItems() throws Exception {
        // The root holds an item and a subgroup, and the subgroup holds an item, giving two levels
        // for the report.
        EntryRef root = new EntryRef(null, dir.resolve("root.xml"), null);
        EntryRef sub = new EntryRef(null, dir.resolve("sub/sub.xml"), null);
        root.getContent().add(new Item2("top", null, null));
        root.getContent().add(sub);
        sub.getContent().add(new Item2("a", null, null));
        ExportTask task = new ExportTask(root, null, dir.resolve("out/site.xml").toFile(), null, null, null, false,
                null, "v1", null, null, null, null, false, null);
        assertFalse(task.run());
        Properties p = new Properties();
        // The data bytes are decoded as ISO-8859-1 before being parsed as properties.
        p.load(new StringReader(new String(task.getData(), java.nio.charset.StandardCharsets.ISO_8859_1)));
        assertEquals("root", p.getProperty("title"));
        // Each level indents by two spaces: top and sub.xml sit under the root, and a sits under
        // sub.xml with four spaces.
        assertEquals("  top\n  sub.xml\n    a", p.getProperty("report"));
        // The output site.xml gives the folder out/site and the file site.null.
        assertTrue(dir.resolve("out/site/site.null").toFile().isFile());
    }

    @Test
    void aCancelledOrKeylessEncryptedExportWritesNoData() {
        File out = dir.resolve("hall.zip").toFile();
        ExportTask cancelled = task(out);
        // Cancelled before run, the task writes nothing and getData stays null.
        cancelled.setCancelled(true);
        assertFalse(cancelled.run());
        assertNull(cancelled.getData());

        ExportTask encrypted = task(out);
        // Encryption without the settings it needs also ends with no data and no file on disk.
        encrypted.encrypted = true;
        assertFalse(encrypted.run());
        assertNull(encrypted.getData());
        assertFalse(new File(dir.resolve("hall").toFile(), "hall.null").exists());
    }

    @Test
    void aHandlerAcceptsFilesByTheExtensionOfTheirName() {
        FileOpenHandler xml = new FileOpenHandler() {
            public boolean handleFile(File file, Removable job, HelpInfo info, Matrix4 viewMatrix) {
                return false;
            }

            public boolean supportsWrite() {
                return false;
            }

            public boolean acceptsEntry(FileFilter2 entry) {
                return ".xml".equals(entry.getSuffix());
            }

            public javafx.stage.FileChooser.ExtensionFilter buildExtensionFilter(
                    List<javafx.stage.FileChooser.ExtensionFilter> list, List<String> incompatible) {
                return null;
            }

            public ExtensionFileFilter resolveItems(List<ExtensionFileFilter> formats, List<FileFilter2> incompatible) {
                return null;
            }
        };
        // Hall.XML is accepted although acceptsEntry compares with ".xml" exactly, so the name's
        // extension is matched without regard to case.
        assertTrue(xml.acceptsFile(new File("scans/Hall.XML")));
        // Only the last extension counts, so a name ending in .bak is refused.
        assertFalse(xml.acceptsFile(new File("scans/hall.xml.bak")));
        // A bare "xml" without a dot is not taken as an extension.
        assertFalse(xml.acceptsName("xml"));
        // An export task given as the source is not accepted by this handler.
        assertFalse(xml.acceptsSource(task(dir.resolve("a.zip").toFile())));
    }
}
