/*
 * Exercises the import windows on the Swing event thread: the shared-files dialog over a
 * FileTable, the format lookup the import chooser relies on, the position dialog's number fields
 * and unit, and the loading of ConversionDialog. Controls are found by type and position through
 * Components.find, so each test depends on the order in which a dialog adds its fields and
 * buttons. The shared folder is a process-wide setting, set before the dialog is built and cleared
 * afterwards.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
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
        // Set before the dialog is built, since the dialog's first text field already shows this
        // folder right after construction.
        PathResolver.Environment.INSTANCE.setSharedPath(dir);
        SwingUtilities.invokeAndWait(() -> {
            AppContext4 app = new AppContext4();
            app.fileTable().updateEntry(dir.resolve("alpha.xml"));
            app.fileTable().updateEntry(dir.resolve("beta.xml"));
            ImportDialog2 dialog = new ImportDialog2(app);
            List<JTextField> fields = Components.find(dialog.getContentPane(), JTextField.class);
            assertEquals(dir.toString(), fields.get(0).getText(), "the shared folder shows");
            assertEquals(2, app.fileTable().table.getRowCount());

            // Before typing, the first check box is ticked and the second radio button picked; the
            // name filtering asserted next is checked only in that state.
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
        // Cleared after the event-thread work so later tests do not see this temporary folder as
        // the shared one.
        PathResolver.Environment.INSTANCE.setSharedPath(null);
    }

    @Test
    void importFindsTheKnownFormatsOfAFolderAndItsDialogStopsAtItsHiddenIcon() throws Exception {
        for (String name : new String[] {"a.obj", "b.rvm", "c.txt"}) {
            Files.writeString(dir.resolve(name), "x");
        }
        // The first filter of the group lists the offered extensions as "*.ext" patterns, which
        // the loop checks against each file's own extension.
        List<String> offered = FormatGroup.GROUP.filters(false, false).get(0).getExtensions();
        List<Object> found = new java.util.ArrayList<>();
        for (File file : dir.toFile().listFiles()) {
            FileMatcher format = FormatGroup.GROUP.resolve(FileNameMapper.fromFile(file));
            String name = file.getName();
            // For c.txt, resolve gives null and "*.txt" must be absent; for a.obj and b.rvm both
            // sides are true.
            assertEquals(format != null, offered.contains("*" + name.substring(name.lastIndexOf('.'))),
                    "the chooser offers " + name + " where its format is known");
            if (format != null) {
                found.add(format);
                assertTrue(format.matches(file));
            }
        }
        assertEquals(2, found.size());
        assertTrue(found.contains(SaveFormat.OBJ) && found.contains(SaveFormat.RVM));
        assertNull(FormatGroup.GROUP.resolve(FileNameMapper.fromFile(new File("c.txt"))));
        // Created after the loop, so the empty subfolder is not among the files checked; listFiles
        // on it gives an empty array.
        Path empty = Files.createDirectory(dir.resolve("empty"));
        assertEquals(0, empty.toFile().listFiles().length);

        // the import dialog itself can't be built: its window icon's resource name is hidden
        SwingUtilities.invokeAndWait(() -> assertThrows(NullPointerException.class,
                () -> new ImportDialog(null, new AppContext4(), AppContext.getInstance())));
    }

    @Test
    void positionDialogReadsTypedValuesAndCountsOthersAsZero() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            App2.setInstance(new App2());
            PositionDialog dialog = new PositionDialog(null, null, new Project(dir), DialogMode.IMPORT);
            // The state is 2 before OK; after OK it is 0, as checked at the end.
            assertEquals(2, dialog.getDialogState(), "not closed by OK yet");
            List<JTextField> fields = Components.find(dialog.getContentPane(), JTextField.class);
            // the position field's three numbers, then the offset, then the point
            fields.get(3).setText("1,5");
            fields.get(4).setText("abc");
            fields.get(5).setText("");
            fields.get(6).setText("-2");
            fields.get(7).setText("3.25");
            fields.get(8).setText("4");
            Geometry2.Point3 offset = dialog.readOffset();
            assertEquals(1.5, offset.x);
            assertEquals(0.0, offset.y, "what is no number counts 0");
            assertEquals(0.0, offset.z);
            Geometry2.Point3 point = dialog.readPosition();
            assertEquals(-2.0, point.x);
            assertEquals(3.25, point.y);
            assertEquals(4.0, point.z);

            assertSame(LengthUnit.METRE, dialog.getFromUnit());
            dialog.setFromUnit(LengthUnit.INCH);
            // One inch is 0.0254 metres, so after switching the source unit to INCH the field at
            // index 9 shows that factor.
            assertEquals("0.0254", fields.get(9).getText(), "an inch converted into metres");

            List<JButton> buttons = Components.find(dialog.getContentPane(), JButton.class);
            // OK is taken to be the last button added to the content pane.
            JButton ok = buttons.get(buttons.size() - 1);
            ok.doClick();
            assertEquals(0, dialog.getDialogState(), "OK hands the values to the import");
            assertFalse(dialog.isDisplayable());
        });
    }

    @Test
    void conversionDialogStopsAtItsHiddenImageExtensions() {
        // its image file filter is built from hidden extensions, which FileNameExtensionFilter refuses
        // (once it failed, a later use in the same run finds the class unusable, with that first failure as cause)
        LinkageError stop = assertThrows(LinkageError.class, () -> Class.forName("unnamed.ConversionDialog"));
        // Unwraps one level when the thrown LinkageError is not the initializer error itself.
        Throwable first = stop instanceof ExceptionInInitializerError ? stop : stop.getCause();
        assertTrue(first instanceof ExceptionInInitializerError);
        // The IllegalArgumentException name is looked for in the cause's text, or in the message
        // when there is no cause.
        assertTrue(String.valueOf(first.getCause() != null ? first.getCause() : first.getMessage())
                .contains("IllegalArgumentException"));
    }
}
