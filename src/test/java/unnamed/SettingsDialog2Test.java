/*
 * These tests cover SettingsDialog2, run on the Swing event thread. The open() helper selects an
 * account with a fresh temporary folder and builds the dialog. The first test shows the dialog and
 * polls until it appears. It then checks the button bar, the default button and the empty tab
 * pane, and checks that a locale change sets dirty and enables save. The second test calls the key
 * listeners and the tab change listener directly. It sets the dialog's updating and dirty fields
 * by hand to check which flags each listener raises.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

import org.junit.jupiter.api.Test;

/**
 * SettingsDialog2 opens with its button bar, then stops in its first tab at a hidden tool tip text
 * (createGeneralTab builds one from a hidden string); its listeners mark the dialog changed.
 */
class SettingsDialog2Test {

    /**
     * Selects the account before building, and builds on the event thread through invokeAndWait;
     * the one-element array carries the dialog out of the lambda.
     */
    private SettingsDialog2 open() throws Exception {
        App3.getInstance().select(new Account("p", Files.createTempDirectory("settings2")));
        SettingsDialog2[] dialog = new SettingsDialog2[1];
        SwingUtilities.invokeAndWait(() -> dialog[0] = new SettingsDialog2(new JFrame(), new AppContext4().getController()));
        return dialog[0];
    }

    @Test
    void dialogOpensWithItsButtonsAndStopsInItsFirstTab() throws Exception {
        SettingsDialog2 dialog = open();
        // setVisible is queued rather than waited for, so this thread stays free to poll until the
        // dialog is showing.
        SwingUtilities.invokeLater(() -> dialog.setVisible(true));
        // Polls at most 100 times at 50 ms, about 5 seconds; if the dialog never shows, the check
        // on the next lines fails.
        for (int i = 0; i < 100 && !dialog.isShowing(); i++) {
            Thread.sleep(50);
        }
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(dialog.isShowing());
            List<JButton> buttons = Components.find(dialog.getContentPane(), JButton.class);
            assertEquals(2, buttons.size(), "close and save");
            // The second button found, save, is the one Enter triggers.
            assertEquals(dialog.getRootPane().getDefaultButton(), buttons.get(1));
            assertEquals(0, Components.find(dialog.getContentPane(), JTabbedPane.class).get(0).getTabCount(),
                    "the general tab stops at its hidden tool tip text");
            // Before any change, save is not both enabled and marked dirty.
            assertFalse(buttons.get(1).isEnabled() && dialog.dirty);

            // a change of language is a change of the dialog: its model observer marks it
            LocaleManager.setLocale(Locale.FRENCH);
            assertTrue(dialog.dirty);
            assertTrue(buttons.get(1).isEnabled());
            // Restores English so later code does not see the French locale.
            LocaleManager.setLocale(Locale.ENGLISH);
            dialog.dispose();
        });
    }

    @Test
    void keyListenersMarkTheirPathChangedUnlessTheDialogLoads() throws Exception {
        SettingsDialog2 dialog = open();
        SwingUtilities.invokeAndWait(() -> {
            JTextField field = new JTextField();
            KeyEvent typed = new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a');
            // Setting updating imitates the dialog filling its fields, when keystrokes must not
            // count as edits.
            dialog.dirty = false;
            dialog.updating = true;
            new DispatchWithFKeyListener(dialog).keyReleased(typed);
            assertFalse(dialog.dirty || dialog.jPathSet, "no change while the dialog loads its fields");
            dialog.updating = false;
            // The plain listener marks the dialog changed but raises none of the three path flags.
            new DispatchKeyListener(dialog).keyReleased(typed);
            assertTrue(dialog.dirty);
            assertFalse(dialog.jPathSet || dialog.mPathSet || dialog.vPathSet);
            // The F, G and H listeners each raise one path flag; together they set all three.
            new DispatchWithFKeyListener(dialog).keyReleased(typed);
            new DispatchWithGKeyListener(dialog).keyReleased(typed);
            new DispatchWithHKeyListener(dialog).keyReleased(typed);
            assertTrue(dialog.jPathSet && dialog.mPathSet && dialog.vPathSet);
            dialog.dirty = false;
            new RepeatDispatchKeyListener(dialog).keyReleased(typed);
            assertTrue(dialog.dirty);

            // the tab listener sets the tab icons, whose folder name is hidden
            JTabbedPane tabs = Components.find(dialog.getContentPane(), JTabbedPane.class).get(0);
            // The pane had no tabs, so one empty tab is added for the listener to act on.
            tabs.addTab("", new JPanel());
            VisibilityChangeListener tabListener = new VisibilityChangeListener(dialog);
            tabListener.stateChanged(new ChangeEvent(tabs));
            // Made non-modal so that setVisible returns inside this invokeAndWait block; once
            // shown, the listener's second call throws.
            dialog.pack();
            dialog.setModal(false);
            dialog.setVisible(true);
            assertThrows(NullPointerException.class, () -> tabListener.stateChanged(new ChangeEvent(tabs)));
            dialog.dispose();
        });
    }
}
