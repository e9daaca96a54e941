/*
 * Exercises the tab table of the main windows. Entries added to a project's store are shown by an
 * ItemTable through a PlayerContext whose predicate keeps only one kind. The row sorter then
 * orders them, and filter expressions passed in FilterEvents narrow them. A second test sets
 * App2's instance and project and expects building MainWindow2 to throw NullPointerException. Both
 * tests do their Swing work inside invokeAndWait.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The main windows' tab table: the project's entries of a kind, sorted by a column, narrowed by a filter. */
class MainWindow2Test {

    @TempDir
    Path dir;

    /**
     * Reads column 0 of each view row in turn, so the list follows the current sort and filter;
     * with the titles used here, column 0 is the name.
     */
    private static List<Object> names(ItemTable table) {
        List<Object> names = new ArrayList<>();
        for (int row = 0; row < table.getRowCount(); row++) {
            names.add(table.getValueAt(row, 0));
        }
        return names;
    }

    /**
     * The kind decides whether the shape predicate keeps the entry; name and size are stored as
     * string attributes, which the "name" and "size" columns read.
     */
    private static Origin entry(String kind, String name, String size) {
        Origin origin = new Origin(kind, "t", name, name);
        origin.setAttribute("name", name);
        origin.setAttribute("size", size);
        return origin;
    }

    @Test
    void theWindowStopsAtItsHiddenIconName() throws Exception {
        // invokeAndWait rethrows anything thrown on the event thread wrapped in
        // InvocationTargetException, so a failed assertion in here still fails the test.
        SwingUtilities.invokeAndWait(() -> {
            App2.setInstance(new App2());
            App2.setProject(Project.open(dir));
            // ResourceLocator.resolveResource(hidden name) is null: Toolkit.getImage(null) throws
            assertThrows(NullPointerException.class,
                    () -> new MainWindow2(new AppContext4(), new Properties2(), "w", new Properties2()));
        });
    }

    @Test
    void aTabTableListsSortsAndFiltersTheEntriesOfItsKind() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Project project = Project.open(dir);
            // The store's list is changed directly, in the order cone, memo, arc, box.
            List<Origin> entries = project.getStore().getEntries();
            entries.add(entry("shape", "cone", "3"));
            entries.add(entry("note", "memo", "1"));
            entries.add(entry("shape", "arc", "12"));
            entries.add(entry("shape", "box", "7"));
            Predicate<Origin> shapes = o -> "shape".equals(o.getKind());
            // Only the three shape entries pass, so the table first lists cone, arc, box in
            // insertion order and leaves out the note.
            PlayerContext tab = new PlayerContext(new AppContext3(), null, shapes);
            tab.setStore(project.getStore());
            FileTreeModel model = new FileTreeModel(tab.getRenderer(), new String[] {"name", "size"});
            Properties2 titles = ListCodec.toLeftProperties(new String[] {"name", "size"});
            Properties2 widths = ListCodec.toRightProperties(new String[] {"name=120", "size=40"});
            ItemTable table = new ItemTable(tab, model, new Properties2(), true, 18, titles, widths, null, null);
            // A JTable has no row sorter by default, so without this getRowSorter would give null
            // at the toggle below.
            table.setAutoCreateRowSorter(true);
            assertEquals(List.of("cone", "arc", "box"), names(table));
            assertEquals(120, table.getColumnModel().getColumn(0).getPreferredWidth());

            // The first toggle sorts column 0 ascending: arc, box, cone.
            table.getRowSorter().toggleSortOrder(0);
            assertEquals(List.of("arc", "box", "cone"), names(table));

            // the expression that the filter panel builds from what is typed
            Group byName = new Group(new Condition("name", MatchType.CONTAINS, "O", null));
            // cone and box hold a lowercase o and arc has size 12, so all three rows stay; this
            // holds only if CONTAINS ignores case.
            byName.link(new Group(new Condition("size", MatchType.EQUALS, "12", null)), Connective.L_OR);
            Properties2 values = new Properties2();
            values.put("expression", byName);
            table.filtersChanged(new FilterEvent(values));
            // The ascending sort survives the filter change.
            assertEquals(List.of("arc", "box", "cone"), names(table));
            // ^b keeps only names that start with b, leaving box.
            values.put("expression", new Group(new Condition("name", MatchType.REGEX, "^b", null)));
            table.filtersChanged(new FilterEvent(values));
            assertEquals(List.of("box"), names(table));
            // No entry has a "nothing" attribute, so no row matches.
            values.put("expression", new Group(new Condition("nothing", MatchType.CONTAINS, "zzz", null)));
            table.filtersChanged(new FilterEvent(values));
            assertEquals(0, table.getRowCount());
            // A reset with a null payload drops the filter and brings back the three shapes, but
            // not the note.
            table.filtersReset(new FilterEvent(null));
            assertEquals(3, table.getRowCount());
        });
    }
}
