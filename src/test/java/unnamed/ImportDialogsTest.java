package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The import windows under Xvfb. */
class ImportDialogsTest {

    @TempDir
    Path dir;

    @Test
    void sharedFilesWindowShowsTheFolderAndFiltersByTypedName() throws Exception {
        Files.writeString(dir.resolve("alpha.xml"), "<x/>");
        Files.writeString(dir.resolve("beta.xml"), "<x/>");
        PathResolver.getInstance().setSharedPath(dir);
        SwingUtilities.invokeAndWait(() -> {
            AppContext4 app = new AppContext4();
            app.fileTable().updateEntry(dir.resolve("alpha.xml"));
            app.fileTable().updateEntry(dir.resolve("beta.xml"));
            ImportDialog2 dialog = new ImportDialog2(app);
            List<JTextField> fields = Components.find(dialog.getContentPane(), JTextField.class);
            assertEquals(dir.toString(), fields.get(0).getText(), "the shared folder shows");
            assertEquals(2, app.fileTable().table.getRowCount());

            Components.find(dialog.getContentPane(), JCheckBox.class).get(0).doClick();
            Components.find(dialog.getContentPane(), JRadioButton.class).get(1).doClick();
            fields.get(1).setText("alpha");
            assertEquals(1, app.fileTable().table.getRowCount(), "the typed name narrows the table");
            fields.get(1).setText("");
            assertEquals(2, app.fileTable().table.getRowCount());

            // scanning the folder again stops at the hidden file-name prefix of FileTable's scan
            JButton scan = Components.find(dialog.getContentPane(), JButton.class).get(1);
            assertThrows(IllegalArgumentException.class, scan::doClick);
            dialog.dispose();
        });
        PathResolver.getInstance().setSharedPath(null);
    }
}
