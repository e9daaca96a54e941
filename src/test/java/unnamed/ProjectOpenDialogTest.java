/*
 * Covers the project-open dialog and its project list. Building the dialog stops with a
 * NullPointerException inside the resource lookup. A FileTreeModel over a folder of three project
 * folders and one plain file shows three rows sorted by name, and it selects a row only for a path
 * it holds. Swing work runs through invokeAndWait, which rethrows anything raised on the event
 * thread, so a failed assertion inside the lambda still fails the test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The project dialog lists the projects of a folder, picks the one it is given and keeps to typed rows. */
class ProjectOpenDialogTest {

    @TempDir
    Path dir;

    @Test
    void buildStopsAtItsHiddenIconName() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ProjectOpenDialog dialog = new ProjectOpenDialog(null, new AppContext4(), AppContext.create(),
                    new ResourceLocator(), new ProjectNode("b"));
            // ProjectOpenDialog.class.getResource(STRINGS[27]) with a hidden name
            NullPointerException e = assertThrows(NullPointerException.class, dialog::build);
            // The top stack frame belongs to java.lang.Class, placing the stop inside the resource
            // lookup rather than the dialog's own code.
            assertEquals(Class.class.getName(), e.getStackTrace()[0].getClassName());
            // dispose is reached only when the assertions above pass.
            dialog.dispose();
        });
    }

    @Test
    void listsTheFoldersProjectsAndSelectsTheOneGiven() throws Exception {
        // The folders are created out of order, c, a, b, so that the sorted rows can be told from
        // creation order.
        for (String name : List.of("c", "a", "b")) {
            Files.createDirectories(dir.resolve(name));
        }
        // A plain file is no project and adds no row, which is why the count below is 3.
        Files.writeString(dir.resolve("notes.txt"), "not a project");
        ProjectFolder folder = new ProjectFolder(dir);
        SwingUtilities.invokeAndWait(() -> {
            FileTreeModel model = new FileTreeModel(folder.getRenderer(), List.of("Project"), List.of("tip"));
            TreeTable table = new TreeTable(model, new PathTreeRenderer(List.of("Project"), "", 500, 32), 37);
            assertEquals(3, table.getRowCount());
            // Sorting puts "a" first, so "b" is part 1.
            assertEquals("a", ((TreeNode) model.getPart(0)).getLabel());

            ProjectSelection selection = model.selectFor(folder.resolve("b"), null);
            table.select(selection);
            assertSame(model.getPart(1), table.getSelectedNode());
            // A path that is not in the folder gives row -1, and selecting that result clears the
            // table's selection.
            assertEquals(-1, model.selectFor(dir.resolve("none"), null).getRow());
            table.select(model.selectFor(dir.resolve("none"), null));
            assertNull(table.getSelectedNode());
        });
    }
}
