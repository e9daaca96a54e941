/*
 * Swing tests of the item list dialog, the toggle and combo panel, and the tabbed window. Each
 * test that needs program state installs a new App2 through App2.setInstance, so the static
 * lookups such as App2.getCurrentEntry read the items added in that test. The items are added on
 * the test thread; the widgets are then built and driven on the event thread through
 * invokeAndWait. The panel's toggles write into the FilterSettings singleton, which the test reads
 * back to see which axes are held.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.WindowEvent;
import java.nio.file.Path;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The item list dialog, its toggle and combo panel, and the tabbed window, under Xvfb. */
class ItemListsTest {

    /**
     * Builds an entry for a file path in a new Store and gives it a "color" attribute, which the
     * tests set but never check.
     */
    private static EntryRef entry(String file, Color color) {
        EntryRef entry = new EntryRef(new Store(), Path.of(file), null);
        entry.getAttributes().put("color", color);
        return entry;
    }

    @Test
    void itemListShowsTheItemsAndHandsOnTheSelection() throws Exception {
        App2 app = new App2();
        App2.setInstance(app);
        ProjectSettings site = new ProjectSettings(null, null, FilterKind.USER_DEFINED, "site", null);
        EntryRef scan = entry("scan.e57", Color.RED);
        EntryRef model = entry("model.obj", Color.BLUE);
        app.addItem(site);
        app.addItem(scan);
        app.addItem(model);
        // The current item before the dialog opens decides which list row it picks.
        app.setCurrentItem(site);
        SwingUtilities.invokeAndWait(() -> {
            ItemListDialog2 dialog = new ItemListDialog2(null, "", false);
            dialog.setVisible(true);
            assertEquals(3, dialog.list.getModel().getSize());
            assertSame(site, dialog.list.getSelectedValue(), "the current project is picked");
            // Asks the renderer for the component it would draw for the third item, selected; its
            // text field shows the file name without its extension, "model.obj" as "model".
            Component cell = dialog.list.getCellRenderer().getListCellRendererComponent(dialog.list, model, 2, true, false);
            JTextField text = Components.find((ItemCellRenderer) cell, JTextField.class).get(0);
            assertEquals("model", text.getText());

            // Choosing the scan puts its editor, with a label naming the file, into the dialog.
            dialog.list.setSelectedIndex(1);
            assertTrue(Components.find(dialog.getContentPane(), JLabel.class).stream()
                    .anyMatch(l -> "scan.e57".equals(l.getText())), "the selection's editor shows");
            // updateSelection hands the list's choice to the program as the current entry.
            dialog.updateSelection();
            assertSame(scan, App2.getCurrentEntry(), "the chosen item becomes the current one");
            dialog.dispose();
        });
    }

    @Test
    void toggleButtonsHoldAtMostTwoAxesAndTheComboPicksTheGroup() throws Exception {
        App2 app = new App2();
        App2.setInstance(app);
        ProjectSettings first = new ProjectSettings(null, null, FilterKind.USER_DEFINED, "first", null);
        ProjectSettings second = new ProjectSettings(null, null, FilterKind.USER_DEFINED, "second", null);
        app.addItem(first);
        app.addItem(second);
        // The singleton is taken before the panel exists; the toggles change it and the test reads
        // it back.
        FilterSettings settings = FilterSettings.getInstance();
        SwingUtilities.invokeAndWait(() -> {
            AppContext4 context = new AppContext4();
            ToggleButtonPanel panel = new ToggleButtonPanel(context);
            // Binding fills the combo with the app's two project settings.
            panel.bindModel(context);
            assertEquals(2, panel.comboBox.getItemCount());
            panel.comboBox.setSelectedIndex(1);
            assertSame(second, app.getCurrentFormat(), "the combo's choice reaches the program");

            // In TRANSLATE mode two axis toggles can be on at once; with two held, the third is
            // disabled, and releasing one enables it again.
            settings.transformMode = TransformMode.TRANSLATE;
            panel.getFirstToggle().doClick();
            panel.getSecondToggle().doClick();
            assertTrue(settings.isFirstSelected() && settings.isSecondSelected());
            assertFalse(panel.getThirdToggle().isEnabled(), "a third axis can't be held");
            panel.getSecondToggle().doClick();
            assertTrue(panel.getThirdToggle().isEnabled());

            // In DEFAULT mode a click clears the first axis instead of holding it and leaves its
            // toggle disabled.
            settings.transformMode = TransformMode.DEFAULT;
            panel.getFirstToggle().doClick();
            assertFalse(settings.isFirstSelected(), "a drag that moves nothing holds no axis");
            assertFalse(panel.getFirstToggle().isEnabled());
        });
    }

    @Test
    void tabbedWindowKeepsItsTabsWhenClosedAndOpenedAgain() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            new AppContext4();
            TabbedWindow.addTab("one", new JLabel("first"));
            TabbedWindow.addTab("two", new JLabel("second"));
            JFrame frame = TabbedWindow.getInstance();
            assertEquals(2, ((JTabbedPane) frame.getContentPane()).getTabCount());
            // Calls each window listener's windowClosing directly instead of closing the frame
            // through the window system.
            for (java.awt.event.WindowListener l : frame.getWindowListeners()) {
                l.windowClosing(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
            }
            assertFalse(frame.isDisplayable());
            // getInstance after the close returns a frame that again holds both tabs, so tabs
            // added earlier survive the close.
            JFrame again = TabbedWindow.getInstance();
            assertEquals(2, ((JTabbedPane) again.getContentPane()).getTabCount());
            again.dispose();
        });
    }

    @Test
    void comboReloadsWhenTheCurrentGroupIsNoProjectSettings() throws Exception {
        App2 app = new App2();
        App2.setInstance(app);
        EntryRef scan = entry("scan.e57", Color.RED);
        app.addItem(scan);
        app.addItem(new ProjectSettings(null, null, FilterKind.USER_DEFINED, "site", null));
        SwingUtilities.invokeAndWait(() -> {
            AppContext4 context = new AppContext4();
            ToggleButtonPanel panel = new ToggleButtonPanel(context);
            // Binding makes the combo's first group, the scan entry, the current one.
            panel.bindModel(context);
            // the combo's first group, an entry, is now the current one: there are no current project settings
            assertSame(null, app.getCurrentFormat());
            // Reloading keeps both items and keeps the scan entry selected.
            panel.reloadModel();
            assertEquals(2, panel.comboBox.getItemCount());
            assertSame(scan, panel.comboBox.getSelectedItem());
        });
    }
}
