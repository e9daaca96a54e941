/*
 * Drives PublishDialog over a PublishProject kept in a properties file inside a fresh temporary
 * folder. buttons() finds the dialog's four direct buttons: demo, save, publish and close. Save
 * turns on only after a field changes, and publish is off while a change is unsaved. After saving,
 * a new PublishProject on the same file reads back the name, description, state and the folder's
 * files. The other tests cover the demo-mode list, compiling through AppContext2, showModal's
 * result and closing the publish confirmation.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** PublishDialog shows a publish project; its fields mark it changed and Save keeps it in its file. */
class PublishDialogTest {

    @Test
    void fieldsChangeTheProjectAndSaveKeepsItForTheNextOpen() throws Exception {
        // scene.txt is the single file the project later lists.
        Path dir = Files.createTempDirectory("publish");
        Files.writeString(dir.resolve("scene.txt"), "data");
        Path file = dir.resolve("project.properties");
        // The instance is not kept; only creating it before any dialog matters here.
        new AppContext4();
        // Keeps the dialog for the second event-thread task, in a one-element array because a
        // lambda can capture only effectively final locals.
        PublishDialog[] opened = new PublishDialog[1];
        SwingUtilities.invokeAndWait(() -> {
            PublishProject project = new PublishProject(file);
            project.setName("Demo");
            PublishDialog dialog = new PublishDialog(null, project);
            opened[0] = dialog;
            // Made non-modal so setVisible returns on the event thread instead of blocking it.
            dialog.setModal(false);
            dialog.setVisible(true);
            List<JButton> buttons = buttons(dialog);
            JButton demo = buttons.get(0), save = buttons.get(1), publish = buttons.get(2), close = buttons.get(3);
            JTextField name = Components.find(dialog.getContentPane(), JTextField.class).get(0);
            assertEquals("Demo", name.getText());
            assertTrue(Components.find(dialog.getContentPane(), JLabel.class).stream()
                    .anyMatch(l -> "Design".equals(l.getText())), "the state of the current project");
            assertFalse(save.isEnabled());
            assertFalse(demo.isEnabled(), "no demo mode chosen");
            assertTrue(publish.isEnabled());

            // The checks that follow this edit run in a later invokeAndWait, after the events the
            // edit queued have been handled.
            Components.find(dialog.getContentPane(), JTextArea.class).get(0).setText("shown at the fair");
        });
        SwingUtilities.invokeAndWait(() -> {
            PublishDialog dialog = opened[0];
            List<JButton> buttons = buttons(dialog);
            JButton save = buttons.get(1), publish = buttons.get(2), close = buttons.get(3);
            // The description edit has marked the project changed, so save is on.
            assertTrue(save.isEnabled());
            assertFalse(publish.isEnabled(), "a changed project is saved before it is published");
            save.doClick();
            assertTrue(publish.isEnabled());
            // Close hides the dialog, and dispose then releases it.
            close.doClick();
            assertFalse(dialog.isVisible());
            dialog.dispose();

            // A fresh project on the same file reads back the saved values, the default DESIGN
            // state and scene.txt, but not the properties file itself.
            PublishProject again = new PublishProject(file);
            assertEquals("Demo", again.getName());
            assertEquals("shown at the fair", again.getDescription());
            assertEquals(PublishState.DESIGN, again.getState());
            assertEquals(List.of(dir.resolve("scene.txt")), again.getFiles());
        });
    }

    @Test
    void demoModeChoiceStopsAtItsHiddenNames() throws Exception {
        Path dir = Files.createTempDirectory("publish");
        new AppContext4();
        SwingUtilities.invokeAndWait(() -> {
            PublishProject project = new PublishProject(dir.resolve("project.properties"));
            // The demo mode is set before the dialog is made, so the demo button starts enabled.
            project.setDemoMode(DemoMode.DEMO_PATCH);
            PublishDialog dialog = new PublishDialog(null, project);
            // The first button placed directly on the content pane is the demo button.
            JButton demo = Components.find(dialog.getContentPane(), JButton.class).stream()
                    .filter(b -> b.getParent() == dialog.getContentPane()).findFirst().get();
            assertTrue(demo.isEnabled(), "the project has a demo mode");
            // the three mode names are hidden, so equal: the choice of the second selects the first (disabled)
            JComboBox<?> modes = Components.find(dialog.getContentPane(), JComboBox.class).get(1);
            assertEquals(3, modes.getItemCount());
            assertEquals(0, modes.getSelectedIndex());
            dialog.dispose();
        });
    }

    @Test
    void compileCopiesTheProjectFilesIntoItsOutputFolder() throws Exception {
        Path dir = Files.createTempDirectory("publish");
        Files.writeString(dir.resolve("scene.txt"), "data");
        PublishProject project = new PublishProject(dir.resolve("project.properties"));
        project.setName("compiled-" + dir.getFileName());
        // compile is given null yet copies this project's file, so the project made above is the
        // one the engine compiles; get() waits for the result.
        AppContext2 engine = AppContext2.instance();
        assertEquals(PublishResult.SUCCESS, engine.compile(null).get());
        assertEquals("data", Files.readString(engine.getOutputDirectory().resolve("scene.txt")));
        assertFalse(engine.isRunning());
        // Releasing the project with true leaves no current project and no files to publish.
        engine.releaseProjects(List.of(project), true);
        assertEquals(null, engine.getCurrentProject());
        assertTrue(engine.getFilesToPublish().isEmpty());
    }

    @Test
    void showModalTellsThatTheProjectWasSaved() throws Exception {
        Path dir = Files.createTempDirectory("publish");
        new AppContext4();
        boolean[] saved = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            PublishDialog dialog = new PublishDialog(null, new PublishProject(dir.resolve("project.properties")));
            List<JButton> buttons = buttons(dialog);
            // showModal blocks this event-thread task in a modal loop, so the edit and the clicks
            // are queued beforehand; the nested invokeLater lets the edit be handled before save
            // and close are clicked.
            SwingUtilities.invokeLater(() -> {
                Components.find(dialog.getContentPane(), JTextArea.class).get(0).setText("shown at the fair");
                SwingUtilities.invokeLater(() -> {
                    buttons.get(1).doClick();
                    buttons.get(3).doClick();
                });
            });
            // True because the project was saved before the dialog closed.
            saved[0] = dialog.showModal();
            dialog.dispose();
        });
        // Checked after invokeAndWait returns, once the modal loop has ended.
        assertTrue(saved[0]);
    }

    @Test
    void closingThePublishConfirmationLeavesTheProjectAsItWas() throws Exception {
        Path dir = Files.createTempDirectory("publish");
        new AppContext4();
        // onEdt builds the dialog on the event thread and returns it to the test thread.
        PublishDialog dialog = LicenceScreensTest.onEdt(() -> new PublishDialog(null, new PublishProject(dir.resolve("project.properties"))));
        // The publish click opens a confirmation dialog that would block, so it is queued, and
        // waitFor finds that dialog from the test thread.
        SwingUtilities.invokeLater(() -> buttons(dialog).get(2).doClick());
        JDialog confirm = LicenceScreensTest.waitFor(JDialog.class);
        // A window-closing event closes the confirmation the way the title bar's close button
        // would, without choosing an answer.
        SwingUtilities.invokeAndWait(() -> confirm.dispatchEvent(new WindowEvent(confirm, WindowEvent.WINDOW_CLOSING)));
        SwingUtilities.invokeAndWait(() -> {
            // a closed confirmation is no consent: no switch to the publishing demo mode marks the project changed
            assertFalse(buttons(dialog).get(1).isEnabled());
            assertTrue(buttons(dialog).get(2).isEnabled());
            dialog.dispose();
        });
    }

    /** The dialog's own buttons: demo, save, publish and close. */
    private static List<JButton> buttons(PublishDialog dialog) {
        // Only buttons whose parent is the content pane itself are kept, in container order, so
        // nested buttons cannot shift the indices 0 to 3.
        return Components.find(dialog.getContentPane(), JButton.class).stream()
                .filter(b -> b.getParent() == dialog.getContentPane()).collect(Collectors.toList());
    }
}
