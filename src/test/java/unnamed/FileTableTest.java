/*
 * Drives FileTable through its table model, row sorter and filter: entries are added with
 * updateEntry, then read back row by row after sorting, filtering and changes on disk. The first
 * two tests build the table on the Swing event thread via invokeAndWait, so an assertion failing
 * there surfaces as an exception from invokeAndWait. The third calls compareEntries directly on
 * two entries whose files differ in modification time.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The shared files table: lists the files of a folder, sorts by a column, narrows by a name filter. */
class FileTableTest {

    @TempDir
    Path dir;

    /**
     * Reads one column top to bottom in view order, so the list reflects the current sort and
     * filter rather than the order of insertion.
     */
    private static List<Object> column(FileTable ft, FileColumn column) {
        List<Object> values = new ArrayList<>();
        for (int row = 0; row < ft.table.getRowCount(); row++) {
            values.add(ft.table.getValueAt(row, column.getColumnIndex()));
        }
        return values;
    }

    @Test
    void listsSortsAndFiltersTheFilesOfAFolder() throws Exception {
        for (String name : new String[] {"beta.xml", "alpha.xml", "gamma.xml"}) {
            Files.writeString(dir.resolve(name), "<x/>");
        }
        SwingUtilities.invokeAndWait(() -> {
            FileTable ft = new FileTable(new AppContext3(), PathResolver.getInstance());
            for (String name : new String[] {"beta.xml", "alpha.xml", "gamma.xml"}) {
                ft.updateEntry(dir.resolve(name));
            }
            assertEquals(List.of("beta.xml", "alpha.xml", "gamma.xml"), column(ft, FileColumn.nameColumn));
            // Before any toggle, rows keep the order updateEntry added them; the first toggle
            // sorts ascending and the second descending, as the Swing row sorter cycles.
            ft.sorter.toggleSortOrder(FileColumn.nameColumn.getColumnIndex());
            assertEquals(List.of("alpha.xml", "beta.xml", "gamma.xml"), column(ft, FileColumn.nameColumn));
            ft.sorter.toggleSortOrder(FileColumn.nameColumn.getColumnIndex());
            assertEquals(List.of("gamma.xml", "beta.xml", "alpha.xml"), column(ft, FileColumn.nameColumn));
            // a name filter taken as it is (the other form wraps it in hidden texts)
            ft.applyFilter("", "ta", true);
            // Only beta.xml contains "ta", so a single row remains; an empty filter afterwards
            // brings all three back.
            assertEquals(List.of("beta.xml"), column(ft, FileColumn.nameColumn));
            ft.applyFilter("", "nothing", true);
            assertEquals(0, ft.table.getRowCount());
            ft.applyFilter("", "", true);
            assertEquals(3, ft.table.getRowCount());
        });
    }

    @Test
    void scanStatesFollowTheFiles() throws Exception {
        Path file = Files.writeString(dir.resolve("one.xml"), "<x/>");
        Files.writeString(dir.resolve("two.xml"), "<x/>");
        SwingUtilities.invokeAndWait(() -> {
            FileTable ft = new FileTable(new AppContext3(), PathResolver.getInstance());
            FileEntry one = ft.updateEntry(file);
            ft.updateEntry(dir.resolve("two.xml"));
            assertEquals(FileStatus.NEW, one.getStatus());
            // A second updateEntry on the same path returns the entry already held, so the count
            // stays at two instead of growing with each call.
            assertEquals(ft.findEntry(file), ft.updateEntry(file));
            assertEquals(2, ft.getEntryCount());

            // a deleted file is marked so, counted, and left out of the table
            try {
                Files.delete(file);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // The entry is kept and only its status changes, which is why countByStatus still
            // counts it while the filtered view shows one row.
            ft.updateEntry(file);
            assertEquals(FileStatus.DELETED, one.getStatus());
            ft.applyFilter("", "", true);
            assertEquals(1, ft.table.getRowCount());
            int[] counts = ft.countByStatus(true);
            assertEquals(1, counts[FileStatus.DELETED.getIndex()]);
            assertEquals(1, counts[FileStatus.NEW.getIndex()]);
        });
    }

    @Test
    void compareMarksANewerFileOutdated() throws Exception {
        Path a = Files.writeString(dir.resolve("a.xml"), "<x/>");
        Path b = Files.writeString(dir.resolve("b.xml"), "<x/>");
        // Moves b's timestamp a minute past a's, so b is seen as newer even where the file system
        // stores coarse modification times.
        b.toFile().setLastModified(a.toFile().lastModified() + 60_000);
        FileTable ft = new FileTable(new AppContext3(), PathResolver.getInstance());
        FileEntry target = new FileEntry(a);
        FileEntry newer = new FileEntry(b);
        ft.compareEntries(newer, target);
        assertEquals(FileStatus.OUTDATED, target.getStatus());
        assertEquals(newer.getDate(false), target.getDate(false));
        // Comparing against a fresh entry for the same file gives UP_TO_DATE and keeps the file's
        // own modification date.
        FileEntry same = new FileEntry(a);
        ft.compareEntries(new FileEntry(a), same);
        assertEquals(FileStatus.UP_TO_DATE, same.getStatus());
        assertEquals(new Date(a.toFile().lastModified()), same.getDate(false));
    }
}
