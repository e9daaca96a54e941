/*
 * Tests of the launch path, the frames and the dialogs around MainWindow4. Anything that makes a
 * MainWindow4 (the launch guard and four launchers) must end in a LinkageError, checked by one
 * helper; the frames opened on a node must end in a NullPointerException naming getDispatcher. The
 * other tests build a Project3 with folders and nodes directly and drive CloseModel,
 * NodeActions.replaceFolder, ScenePropertiesDialog and EntryPickerFrame, finding components by
 * type and position. The closing test runs twice, with an application and with none, through one
 * shared helper.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import geometry.Matrix3;

/**
 * The second main window and its frames. The window's class can't be set up (its file filters are built from hidden
 * extensions), so every window that needs one (the timer settings, the project and database frames, the item editor's
 * fields) stops there; the entry picker and the scene dialog's node table work without it.
 */
class MainWindow4Test {

    @TempDir
    Path dir;

    /** The main window's class fails to load: first with its cause, then as a class that is not there. */
    private static void assertMainWindow4Fails(LinkageError e) {
        // The JVM does not retry a class whose static initializer failed: the first use throws
        // ExceptionInInitializerError with the cause, and every later use in the same JVM throws
        // NoClassDefFoundError naming the class, so either is accepted whichever test runs first.
        Throwable cause = e instanceof ExceptionInInitializerError ? e.getCause() : e;
        assertTrue(cause instanceof IllegalArgumentException || e.getMessage().contains(MainWindow4.class.getName()), e.toString());
    }

    @Test
    void theSecondApplicationShowsMainWindow4AndStopsAtItsFileFilters() {
        LaunchGuard application = new LaunchGuard();
        Project project = new Project(dir);
        // Running the guard over a project makes it create the main window, which ends in the
        // LinkageError.
        LinkageError e = assertThrows(LinkageError.class, () -> application.run(null, project, Map.of()));
        assertMainWindow4Fails(e);
        // the step before: the application is initialized over the project
        assertSame(project, App2.getProject());
        // The runtime reached its INITIALIZED stage before the window failed, and no window was
        // kept.
        assertTrue(application.getRuntime().isInStage(ProgramRuntimeStages.INITIALIZED));
        assertNull(application.getWindow());
    }

    @Test
    void theMainsOfTheTimerProjectAndItemWindowsStopAtTheMainWindow() {
        // Each launcher is run directly on the test thread; each must end in the same
        // class-loading failure.
        for (Runnable start : List.<Runnable>of(new TimerSettingsFrame.MainRunnable(), new ProjectFrame.Launcher(),
                new ItemEditorPanel.EditorLauncher(), new DatabaseSettingsPanel.LauncherTask())) {
            // each makes a main window first
            assertMainWindow4Fails(assertThrows(LinkageError.class, start::run));
        }
    }

    @Test
    void theFramesOnANodeNeedTheMainWindowsScene() {
        Account2 node = new Account2("1");
        // ProjectFrame and its subclasses read the main window's scene first, ControlFrame once it has a node
        for (org.junit.jupiter.api.function.Executable open : List.<org.junit.jupiter.api.function.Executable>of(
                () -> new ProjectFrame("", null, node), () -> new DatabaseSettingsPanel("", null, node),
                () -> new TransformEditor(null, node), () -> new ControlFrame(null, node))) {
            NullPointerException e = assertThrows(NullPointerException.class, open);
            // The JDK's detailed NullPointerException message names the method called on null,
            // here getDispatcher.
            assertTrue(e.getMessage().contains("getDispatcher"), e.getMessage());
        }
    }

    @Test
    void closingAPartsWindowAsksTheApplicationAndDisposesIt() throws Exception {
        closePartsWindow(new AppContext4());
    }

    /** Opens a parts window whose owner has the given application, closes it, and checks that it was cleaned up and disposed. */
    private static void closePartsWindow(AppContext3 application) throws Exception {
        // A one-element array, so the anonymous owner can count cleanUp calls.
        int[] cleaned = {0};
        CloseModel.Owner owner = new CloseModel.Owner() {
            @Override
            public AppContext3 getContext() {
                return application;
            }

            @Override
            public void cleanUp() {
                cleaned[0]++;
            }
        };
        SwingUtilities.invokeAndWait(() -> {
            CloseModel window = new CloseModel(owner, "part");
            window.pack();
            assertTrue(window.isDisplayable());
            // dispatchEvent delivers the closing event synchronously on the event thread; as the
            // window does nothing on close by default, its own listener must call cleanUp once and
            // dispose it.
            window.dispatchEvent(new java.awt.event.WindowEvent(window, java.awt.event.WindowEvent.WINDOW_CLOSING));
            assertEquals(1, cleaned[0]);
            assertFalse(window.isDisplayable());
            assertEquals(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE, window.getDefaultCloseOperation());
        });
    }

    @Test
    void replacingAFolderUpdatesAndSelectsTheProjectsFolderOfThatName() {
        Project3 project = new Project3();
        // "hall" is the project's folder; the replacement below has the same name and a different
        // number.
        Folder hall = new Folder(project, "hall", "", 0L, null);
        project.addFolder(hall);
        project.addFolder(new Folder(project, "yard", "", 0L, null));
        int[] changed = {0};
        project.addListener(new LayerEventListener() {
            @Override
            public void onFolderChanged(SelectionEvent event) {
                changed[0]++;
            }
        });
        // Replacing by name keeps the project's existing "hall" object: it becomes the selected
        // folder and the whole selection, and listeners get one folder-changed event.
        NodeActions.replaceFolder(project, new Folder(project, "hall", "", 5L, null));
        assertSame(hall, project.getSelectedFolder());
        assertEquals(List.of(hall), project.getSelection());
        assertEquals(1, changed[0]);
    }

    private static Folder sceneOf(Project3 project, Account... nodes) {
        // An identity placement, so the scene's translation m03 starts at 0, which the save check
        // relies on.
        Matrix3 place = new Matrix3();
        place.setIdentity();
        Folder folder = new Folder(project, "hall", "", 0L, place);
        project.addFolder(folder);
        for (Account node : nodes) {
            // Each node's parent is set before the nodes are added to the folder.
            node.setParent(folder);
        }
        folder.addEntries(List.of(nodes));
        return folder;
    }

    @Test
    void sceneDialogListsTheNodesAndStopsAtTheItemEditorAndTheHiddenModeName() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Project3 project = new Project3();
            // Installs the project and a new App2 that the dialog reads.
            App3.getInstance().setProject(project);
            App2.setInstance(new App2());
            Account camera = new Account(null, project);
            camera.setNumber("1");
            camera.setName("camera");
            camera.setItem(new Item2("chair", null, null));
            camera.setRemarks("front");
            Account lamp = new Account(null, project);
            lamp.setNumber("2");
            lamp.setName("lamp");
            lamp.setItem(new Item2("spot", null, null));
            Folder scene = sceneOf(project, camera, lamp);
            ScenePropertiesDialog dialog = new ScenePropertiesDialog("scene", null, scene);
            try {
                JTable table = dialog.table;
                assertEquals(2, table.getRowCount());
                // Columns read: 0 number, 1 name, 2 item name, 7 remarks; a node without remarks
                // shows an empty string.
                assertEquals("1", table.getValueAt(0, 0));
                assertEquals("camera", table.getValueAt(0, 1));
                assertEquals("chair", table.getValueAt(0, 2));
                assertEquals("front", table.getValueAt(0, 7));
                assertEquals("", table.getValueAt(1, 7));
                // Names cannot be edited in the table.
                assertFalse(table.isCellEditable(0, 1));

                // the item editor has no main window, so it shows no fields and a new node can't take them
                assertTrue(dialog.itemEditor.getComponentCount() == 0);
                // The first button beside the item editor adds a node; the exception's top frame
                // lies in ItemEditorPanel.
                JButton add = Components.find(dialog.itemEditor.getParent(), JButton.class).get(0);
                NullPointerException stop = assertThrows(NullPointerException.class, add::doClick);
                assertEquals(ItemEditorPanel.class.getName(), stop.getStackTrace()[0].getClassName());

                // the camera tab's check box shows and hides the position fields
                JCheckBox fields = Components.find(dialog.getContentPane(), JCheckBox.class).get(0);
                // The first click places the position fields beside the check box; the second
                // removes them.
                fields.doClick();
                assertSame(fields.getParent(), dialog.fieldsPanel.getParent());
                fields.doClick();
                assertNull(dialog.fieldsPanel.getParent());

                // saving takes the name and the position, then stops at the hidden name of the play mode
                List<JTextField> texts = Components.find(dialog.getContentPane(), JTextField.class);
                // The scene name field is found by the text it shows, "hall".
                JTextField name = texts.stream().filter(t -> "hall".equals(t.getText())).findFirst().get();
                name.setText("stage");
                // The top frame in Enum shows the exception came from an enum lookup; by then the
                // name and the position were already stored, with m03 still 0.
                NullPointerException mode = assertThrows(NullPointerException.class, dialog.saveButton::doClick);
                assertEquals(Enum.class.getName(), mode.getStackTrace()[0].getClassName());
                assertEquals("stage", scene.getName());
                assertEquals(0.0, scene.getTransform().m03, 1e-6);
            } finally {
                dialog.dispose();
            }
        });
    }

    @Test
    void entryPickerAddsTheChosenEntryAndLinksItBothWays() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Project3 project = new Project3();
            Folder folder = new Folder(project, "scene", "", 0L, null);
            Account2 me = new Account2("1");
            Account2 light = new Account2("2");
            Account2 table = new Account2("3");
            me.setName("camera");
            light.setName("light");
            table.setName("table");
            for (Account2 node : List.of(me, light, table)) {
                node.setKind(new Item2("kind of " + node.getName(), null, null));
            }
            // The picker opens for "camera", which already links to "light", so its table starts
            // with that one row.
            folder.addEntries(List.of(me, light, table));
            me.addLink(light);
            EntryPickerFrame picker = new EntryPickerFrame("pick", project, me);
            try {
                assertEquals(1, picker.table.getRowCount());
                assertEquals("light", picker.table.getValueAt(0, 1));
                assertEquals("kind of light", picker.table.getValueAt(0, 2));
                JComboBox<?> choice = Components.find(picker.getContentPane(), JComboBox.class).get(0);
                // The combo offers two names and is set by the name string "table".
                assertEquals(2, choice.getItemCount());
                choice.setSelectedItem("table");
                // Keeps only buttons whose parent is a plain JPanel, leaving out buttons held by
                // other components such as a combo box's arrow button.
                List<JButton> buttons = Components.find(picker.getContentPane(), JButton.class).stream()
                        .filter(b -> b.getParent() instanceof javax.swing.JPanel).toList();
                // the second of the choice's buttons puts the chosen entry in the table
                buttons.get(1).doClick();
                // The picked entries keep their order: the existing link first, then the added
                // one.
                assertEquals(List.of(light, table), picker.getSelected());
                assertEquals("table", picker.table.getValueAt(1, 1));
                // OK links it
                buttons.get(2).doClick();
                // OK links both ways, into camera's links and table's back links, and hides the
                // picker.
                assertTrue(me.getLinks().contains(table));
                assertTrue(table.getBackLinks().contains(me));
                assertFalse(picker.isVisible());
                // a right click on a row takes that entry out of the picked ones
                java.awt.Rectangle first = picker.table.getCellRect(0, 0, true);
                for (java.awt.event.MouseListener l : picker.table.getMouseListeners()) {
                    l.mousePressed(new java.awt.event.MouseEvent(picker.table, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0,
                            first.x + 1, first.y + 1, 1, false, java.awt.event.MouseEvent.BUTTON3));
                }
                assertEquals(List.of(table), picker.getSelected());
                assertEquals(1, picker.table.getRowCount());
            } finally {
                picker.dispose();
            }
        });
    }

    @Test
    void closingAPartsWindowWithoutAnApplicationStillCleansUpAndDisposesIt() throws Exception {
        // With no application the owner's context is null; the window must still clean up and
        // dispose.
        closePartsWindow(null);
    }
}
