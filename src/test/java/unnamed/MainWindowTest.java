/*
 * Tests the program start and the main window's commands. A run over a project is expected to end
 * in ExceptionInInitializerError from MainWindow's class setup. By then the project is set in App2
 * and the runtime is initialized, but no window is stored. Opening the data window is expected to
 * throw from FilterPanel2. A folder run through Commands collects each distinct name in file
 * order, reports progress per file, notes repeats, and fills a DocumentView and the project's data
 * tree. ExportWriter writes a semicolon table and an archive.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The start runs the main window over the project; the window's class cannot be set up, as its two file
 * filters are built from hidden extensions. The window's export writes the tables of its entries.
 */
class MainWindowTest {

    @TempDir
    Path dir;

    @Test
    void runOpensTheProjectAndStopsAtTheMainWindowsFileFilters() {
        AppContext4 application = new AppContext4();
        Project project = new Project(dir);
        // The error wraps what MainWindow's static setup threw; its cause's type and trace are
        // checked below.
        ExceptionInInitializerError e = assertThrows(ExceptionInInitializerError.class,
                () -> application.run(null, project, Map.of()));
        // new FileNameExtensionFilter(null, new String[] {null}) in MainWindow's static block
        assertInstanceOf(IllegalArgumentException.class, e.getCause());
        // MainWindow may show on the error's own top frame or anywhere in its cause's trace, so
        // either is accepted.
        assertTrue(e.getStackTrace()[0].getClassName().equals(MainWindow.class.getName())
                || List.of(e.getCause().getStackTrace()).stream().anyMatch(s -> s.getClassName().equals(MainWindow.class.getName())));
        // These still hold after the failure: the project was set and the runtime reached
        // INITIALIZED, while no window was stored.
        assertSame(project, App2.getProject());
        assertTrue(application.getRuntime().isInStage(ProgramRuntimeStages.INITIALIZED));
        assertNull(application.getWindow());
    }

    @Test
    void theDataWindowStopsAtItsFilterPanelsHiddenColumnName() {
        App2.setInstance(new App2());
        App2.setProject(new Project(dir));
        // its filter column is a hidden string: FilterPanel2 trims the null column name
        NullPointerException e = assertThrows(NullPointerException.class, () -> AppWindowState.open(new AppContext4()));
        // The throw comes from inside FilterPanel2 while AppWindowState is opening, since that
        // class is lower on the trace.
        assertEquals(FilterPanel2.class.getName(), e.getStackTrace()[0].getClassName());
        assertTrue(List.of(e.getStackTrace()).stream().anyMatch(s -> s.getClassName().equals(AppWindowState.class.getName())));
    }

    @Test
    void aFolderRunTakesEachFilesEntriesOnceAndTellsTheDataTree() throws Exception {
        Project project = new Project(dir);
        App2.setProject(project);
        Path folder = Files.createDirectories(dir.resolve("in"));
        // Each line reads as name;category: a.txt gives one and two, and b.txt repeats two and
        // adds three.
        Files.writeString(folder.resolve("a.txt"), "one;tag\ntwo;group\n");
        Files.writeString(folder.resolve("b.txt"), "two\nthree;other\n");
        // c.txt lies in a subfolder, so the first, non-recursive run skips it.
        Files.writeString(Files.createDirectories(folder.resolve("sub")).resolve("c.txt"), "four\n");
        Commands commands = new Commands(new AppContext4(), project);
        DocumentView view = new DocumentView(null);
        List<Float> progress = new java.util.ArrayList<>();
        // With false, subfolders are left out; progress is the share of files done, 0.5 after the
        // first of two files and 1 after the second.
        commands.processDirectory(folder.toFile(), view, false, progress::add);
        assertEquals(List.of("one", "two", "three"), commands.getResults());
        assertEquals(List.of(0.5f, 1f), progress);
        // b.txt's second two is not added again, and its reason is recorded under that name.
        assertEquals(Map.of("two", "taken before"), commands.getDetails());
        List<String> items = new java.util.ArrayList<>();
        view.forEachItem(i -> items.add(i.getKey() + ":" + i.getAttributes().get("category")));
        // Categories come out upper-cased; two keeps a.txt's GROUP because b.txt's plain repeat
        // was not taken.
        assertEquals(List.of("one:TAG", "two:GROUP", "three:OTHER"), items);
        // Handing the results to the result handler puts the three names into the project's data
        // tree.
        commands.getResultHandler().update(commands.getResults(), commands.getDetails(), commands.getOptions());
        assertEquals(3, project.getDataSource().getTree().getElements().size());
        // with the subfolders
        commands.processDirectory(folder.toFile(), new DocumentView(null), true, f -> { });
        assertEquals("four", commands.getResults().get(3));
    }

    @Test
    void exportWritesATableOfTheEntriesAndAnArchive() throws Exception {
        Origin a = new Origin("kind", "type", "A", "first");
        a.setAttribute("size", 3);
        Origin b = new Origin("kind", "type", "B", "second");
        Path table = dir.resolve("entries.csv");
        // The header is the key column's name followed by the given attributes; B has no size, so
        // its cell is empty.
        assertTrue(ExportWriter.exportTable(List.of(a, b), new String[] {"size"}, table.toString(), "name"));
        assertEquals(List.of("name;size", "A;3", "B;"), Files.readAllLines(table));
        // a folder that is not there cannot be written to: the table is not written, the archive tells why
        Path missing = dir.resolve("none").resolve("x.csv");
        // The target folder does not exist, so exportTable returns false, here with no attribute
        // columns.
        assertEquals(false, ExportWriter.exportTable(List.of(a), null, missing.toString(), "name"));
        // exportArchive returns something non-null when it cannot write into the missing folder,
        // and null when the zip goes into the temporary folder.
        assertTrue(ExportWriter.exportArchive(List.of(a), table.toString(), missing.toString()) != null);
        assertNull(ExportWriter.exportArchive(List.of(a), table.toString(), dir.resolve("x.zip").toString()));
    }
}
