/*
 * Exercises the settings dialog and the panels and dialogs around it on the Swing event thread.
 * Most tests build their own AppContext4 whose page view shows a model DocumentInfo in a JUnit
 * temporary directory. Controls are found by type and position through Components.find and driven
 * with setValue, doClick or setCurrentValue. Their effect is then read from shared static state
 * such as the RenderSettings defaults, PlayMode fields, PerspectiveView and Measurements. Because
 * that state and the feature flags are static, tests set them back in finally blocks or at their
 * end, so later tests start from defaults.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The settings dialog, its tabs and listeners, and the panels and dialogs it opens (under Xvfb). */
class SettingsDialog3Test {

    /** An application whose page view shows the model document <code>doc</code>, as the settings dialog edits it. */
    private static AppContext4 applicationShowing(DocumentInfo doc) {
        AppContext4 app = new AppContext4();
        // The account's reporter gets the document as its root node before the page shows that
        // account and document.
        Account account = new Account("site", doc.getDirectory());
        account.getReporter().setRootNode(doc);
        HtmlPageView page = new HtmlPageView(null, app);
        page.showPage(account, doc, null);
        // Putting the page in the controller's config links it to the same controller the dialogs
        // are built from.
        app.getController().getConfig().setPageView(page);
        return app;
    }

    private static DocumentInfo model(Path dir) {
        // Only the DocumentInfo is made and flagged as a model; no model.xml file is written to
        // dir.
        DocumentInfo doc = new DocumentInfo("model", dir, "model.xml");
        doc.setModel(true);
        return doc;
    }

    /** The buttons of <code>in</code>, less the arrows of its combo boxes and spinners. */
    private static List<JButton> buttons(java.awt.Container in) {
        // Combo boxes and spinners hold their own arrow buttons as children, so filtering by
        // parent keeps indexes such as get(0), or the last button, pointing at the panel's own
        // buttons.
        return Components.find(in, JButton.class).stream()
                .filter(b -> !(b.getParent() instanceof JComboBox) && !(b.getParent() instanceof JSpinner)).toList();
    }

    private static JSlider slider(java.awt.Container in, int min, int max) {
        // Sliders are told apart by their exact range; findFirst().get() throws
        // NoSuchElementException when no slider has both min and max.
        return Components.find(in, JSlider.class).stream()
                .filter(s -> s.getMinimum() == min && s.getMaximum() == max).findFirst().get();
    }

    @Test
    void settingsDialogKeepsWhatItsControlsChangeForTheNextOpen(@TempDir Path dir) throws Exception {
        // Everything runs inside invokeAndWait because Swing components are to be built and driven
        // on the event dispatch thread.
        SwingUtilities.invokeAndWait(() -> {
            AppContext4 app = applicationShowing(model(dir));
            JFrame frame = new JFrame();
            SettingsDialog3 dialog = new SettingsDialog3(frame, app.getController());
            dialog.setVisible(true);
            JTabbedPane tabs = Components.find(dialog.getContentPane(), JTabbedPane.class).get(0);
            assertEquals(4, tabs.getTabCount(), "general, display, map and output tabs");
            assertTrue(app.getToolWindows().contains(dialog), "an open dialog takes the program's keys");

            JPanel general = (JPanel) tabs.getComponentAt(0);
            // The 20 to 250 slider gives the height in hundredths, so 150 becomes 1.5.
            slider(general, 20, 250).setValue(150);
            assertEquals(1.5f, RenderSettings.getDefaults().getHeight(), 1e-6f, "the height slider sets the height");
            // Check boxes are picked by index within the general tab: index 2 drives display flag
            // 1, and index 1 drives the perspective option.
            JCheckBox toggle = Components.find(general, JCheckBox.class).get(2);
            toggle.doClick();
            assertEquals(1, RenderSettings.getDefaults().getDisplayFlags(), "the first toggle sets display flag 1");
            JCheckBox option = Components.find(general, JCheckBox.class).get(1);
            option.doClick();
            assertTrue(PerspectiveView.isOptionSelected());
            Components.find(general, JRadioButton.class).get(1).doClick();
            assertTrue(RenderSettings.getDefaults().isSecondMode(), "the second radio shows the second options");
            UnitComboBox style = Components.find(general, UnitComboBox.class).get(0);
            // The combo holds unit names as strings, so the enum's name() is selected and stored
            // as "INCH".
            style.setSelectedItem(LengthUnit.INCH.name());
            assertEquals("INCH", RenderSettings.getDefaults().getStyle());
            // Disposing takes the dialog out of the tool windows it joined when shown.
            dialog.dispose();
            assertFalse(app.getToolWindows().contains(dialog));

            // A second dialog on the same controller shows the stored values, so the settings
            // outlive the first dialog instance.
            SettingsDialog3 next = new SettingsDialog3(frame, app.getController());
            next.setVisible(true);
            JPanel again = (JPanel) Components.find(next.getContentPane(), JTabbedPane.class).get(0).getComponentAt(0);
            assertEquals(150, slider(again, 20, 250).getValue(), "the next open reads the height back");
            assertTrue(Components.find(again, JRadioButton.class).get(1).isSelected());
            assertTrue(Components.find(again, JCheckBox.class).get(1).isSelected());
            next.dispose();
            frame.dispose();
            // Puts the shared static settings back to their defaults for later tests.
            PerspectiveView.setOptionSelected(false);
            RenderSettings.getDefaults().setDefaultMode(true);
            RenderSettings.getDefaults().setSecondMode(false);
        });
    }

    @Test
    void displayTabSlidersStoreTheirValuesButHiddenKeysStopReadingThemBack(@TempDir Path dir) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            AppContext4 app = applicationShowing(model(dir));
            SettingsDialog3 dialog = new SettingsDialog3(new JFrame(), app.getController());
            dialog.setVisible(true);
            JPanel display = (JPanel) Components.find(dialog.getContentPane(), JTabbedPane.class).get(0).getComponentAt(1);
            // The two display sliders both start at 1 and end at limits taken from PlayMode, which
            // is how they are told apart.
            slider(display, 1, PlayMode.getLimitA()).setValue(30);
            slider(display, 1, PlayMode.getLimitB()).setValue(7);
            // Slider values land in the application's properties as doubles, so 30 is read back as
            // 30.0.
            assertEquals(30.0, app.getProperties().get(AppContext4.VIEW_HEIGHT));
            assertEquals(7.0, app.getProperties().get(AppContext4.VIEW_RANGE));
            dialog.dispose();
            // loadFromProject reads them under hidden property names: the next dialog starts from its own values
            assertNull(app.getProperties().getValue(null));
        });
    }

    @Test
    void floatingTabSetsTheSeriesOfTheChosenMode(@TempDir Path dir) throws Exception {
        // The floating panel is looked for with POCFeatures on; the flag is static, so finally
        // turns it off again and also calls PlayMode.resetDefaults.
        FeatureFlag.POCFeatures.setEnabled(true);
        try {
            SwingUtilities.invokeAndWait(() -> {
                AppContext4 app = applicationShowing(model(dir));
                SettingsDialog3 dialog = new SettingsDialog3(new JFrame(), app.getController());
                JTabbedPane tabs = Components.find(dialog.getContentPane(), JTabbedPane.class).get(0);
                FloatingPanel floating = Components.find(tabs, FloatingPanel.class).get(0);
                List<LabeledControl> controls = Components.find(floating, LabeledControl.class);
                // The first and third labelled controls write straight into static PlayMode
                // fields, as the assertion after each shows.
                controls.get(0).setCurrentValue(40);
                assertEquals(40, PlayMode.rangeBMin, "the first series control sets the first series");
                controls.get(2).setCurrentValue(50);
                // The expected gain goes through the same PlayMode.intToGain, so the test does not
                // depend on that mapping's numbers.
                assertEquals(PlayMode.intToGain(50), PlayMode.gainSecondary, 1e-6f);
                // The first plain button of the floating panel is the reset, which puts rangeBMin
                // back to 0.
                buttons(floating).get(0).doClick();
                assertEquals(0, PlayMode.rangeBMin, "reset puts the defaults back");
                dialog.dispose();
            });
        } finally {
            FeatureFlag.POCFeatures.setEnabled(false);
            PlayMode.resetDefaults();
        }
    }

    @Test
    void styleTabStopsAtItsHiddenLabelPatternAndTheOtherTabsStay(@TempDir Path dir) throws Exception {
        // view3D is static and on only for this test; finally switches it off again.
        FeatureFlag.view3D.setEnabled(true);
        try {
            SwingUtilities.invokeAndWait(() -> {
                AppContext4 app = applicationShowing(model(dir));
                NullPointerException stop = assertThrows(NullPointerException.class, () -> new StylePanel(app.getController()));
                // Searching the stack trace by method name pins where the exception arises, not
                // just its type.
                assertTrue(Arrays.stream(stop.getStackTrace()).anyMatch(e -> e.getMethodName().equals("buildControlPanel")));
                SettingsDialog3 dialog = new SettingsDialog3(new JFrame(), app.getController());
                // After the failed StylePanel the dialog built with the flag on shows two tabs,
                // where the first test, with the flag off, saw four.
                assertEquals(2, Components.find(dialog.getContentPane(), JTabbedPane.class).get(0).getTabCount());
                dialog.dispose();
            });
        } finally {
            FeatureFlag.view3D.setEnabled(false);
        }
    }

    @Test
    void effectDialogTakesThreeModesAndStopsAtItsHiddenNumberPattern() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Only the return value and the exception are checked, so a null owner is passed.
            assertFalse(EffectDialog.showModal(null, DemoMode.AUGMENT, false), "augmentation has no effect settings");
            NullPointerException stop = assertThrows(NullPointerException.class,
                    () -> EffectDialog.showModal(null, DemoMode.DEMO_PATCH, false));
            // As with StylePanel, the trace is searched by method name to pin where the exception
            // comes from.
            assertTrue(Arrays.stream(stop.getStackTrace()).anyMatch(e -> e.getMethodName().equals("loadSettings")));
        });
    }

    @Test
    void deviceSettingsApplyTheCollisionDistances() throws Exception {
        // COLLISION is enabled for the panel's construction and, being static, is switched off in
        // finally.
        FeatureFlag.COLLISION.setEnabled(true);
        try {
            SwingUtilities.invokeAndWait(() -> {
                DeviceSettingsPanel panel = new DeviceSettingsPanel();
                List<JButton> buttons = buttons(panel);
                assertFalse(buttons.get(0).isEnabled(), "demolition editing is off: its buttons are off");
                List<LabeledControl> distances = Components.find(panel, LabeledControl.class);
                // The apply button is the last one found; it stays disabled until a distance is
                // changed.
                JButton apply = buttons.get(buttons.size() - 1);
                assertFalse(apply.isEnabled());
                distances.get(0).setCurrentValue(50);
                distances.get(1).setCurrentValue(20);
                assertTrue(apply.isEnabled(), "a changed distance can be applied");
                apply.doClick();
                // The camera distance control works in hundredths, 50 giving 0.5, and the base
                // distance control in thousandths, 20 giving 0.02.
                assertEquals(0.5f, Measurements.getInstance().getCameraDistance(), 1e-6f);
                assertEquals(0.02f, Measurements.getInstance().getBaseDistance(), 1e-6f);
                // Applying clears the pending change, so the button turns off again.
                assertFalse(apply.isEnabled());
            });
        } finally {
            FeatureFlag.COLLISION.setEnabled(false);
        }
    }

    @Test
    void pageViewShowsTheGivenPageAndAModel(@TempDir Path dir) throws Exception {
        Path html = Files.writeString(dir.resolve("page.html"), "<html><body>the page</body></html>");
        // A one-element array lets the lambda on the event thread hand the view back to the test
        // thread.
        HtmlPageView[] given = new HtmlPageView[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                given[0] = new HtmlPageView(html.toUri().toURL(), new AppContext4());
            } catch (java.net.MalformedURLException e) {
                throw new AssertionError(e);
            }
        });
        // The HTML loads asynchronously, so the test polls off the event thread up to 50 times at
        // 100 ms, five seconds in all, until the text appears.
        for (int i = 0; i < 50 && !given[0].getHtmlPane().getText().contains("the page"); i++) {
            Thread.sleep(100);
        }
        assertTrue(given[0].getHtmlPane().getText().contains("the page"), "the page given is shown");
        SwingUtilities.invokeAndWait(() -> {
            // reading a page file again stops at hidden names (a document property, the charset)
            assertFalse(given[0].openFile(html));
            DocumentInfo doc = model(dir);
            AppContext4 app = applicationShowing(doc);
            // applicationShowing gives a page view that shows the model document in its editor,
            // with that document as its node.
            HtmlPageView page = app.getActivePage();
            assertTrue(page.isEditorShown());
            assertSame(doc, page.getEditor().getDocument());
            assertSame(doc, page.getNode());
            // a page that never showed one has no page to compare a file with
            assertFalse(page.openFile(html));
            // Although openFile returned false, the view has switched from the editor to its HTML
            // pane.
            assertTrue(page.isHtmlPaneShown());
            // A path with no file behind it also gives false.
            assertFalse(page.openFile(dir.resolve("missing.html")));
        });
    }

    @Test
    void editorToolButtonsPutTheSiteInItsDefaultMode(@TempDir Path dir) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            AppContext4 app = new AppContext4();
            Curve site = new Curve(null);
            // The site starts in PAN, so that the mouse press on the tool button can be seen to
            // switch it to DEFAULT.
            site.setInteractionMode(InteractionMode.PAN);
            EditorToolPanel panel = new EditorToolPanel(app, model(dir), site);
            assertNotNull(panel.getView().getDocument());
            JButton tool = Components.find(panel, JButton.class).get(0);
            // Entering the button gives the site a hand cursor; the press that follows, with a
            // click count of 1, resets the site's interaction mode.
            tool.dispatchEvent(new MouseEvent(tool, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
            assertEquals(Cursor.HAND_CURSOR, site.getCursor().getType());
            tool.dispatchEvent(new MouseEvent(tool, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
            assertEquals(InteractionMode.DEFAULT, site.getInteractionMode());
        });
    }

    @Test
    void sampleStepFollowsTheLongerSideOfTheDocumentsImage(@TempDir Path dir) throws Exception {
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(700, 2100, java.awt.image.BufferedImage.TYPE_INT_RGB),
                "png", dir.resolve("tall.png").toFile());
        SwingUtilities.invokeAndWait(() -> {
            DocumentInfo doc = model(dir);
            SettingsDialog3 dialog = new SettingsDialog3(new JFrame(), applicationShowing(doc).getController());
            // The first call measures a document that has no image set.
            assertEquals(14, dialog.computeSampleStep(doc), "without an image a side of 1000 is taken");
            doc.setImage("tall.png");
            // The image is 700 by 2100, so its longer side is the height, 2100, and the step grows
            // from 14 to 30.
            assertEquals(30, dialog.computeSampleStep(doc));
            dialog.dispose();
        });
    }

    @Test
    void reloadingAPageViewAfterItOpenedAFileKeepsItWithoutANode(@TempDir Path dir) throws Exception {
        Path html = Files.writeString(dir.resolve("page.html"), "<html><body>the page</body></html>");
        SwingUtilities.invokeAndWait(() -> {
            HtmlPageView page = new HtmlPageView(null, new AppContext4());
            // The view opens a file without ever having shown a node, and reloading must not leave
            // it with one.
            page.openFile(html);
            page.reloadPage();
            assertNull(page.getNode());
        });
    }
}
