/*
 * Builds the program's custom Swing panels and dialogs on the event dispatch thread and checks
 * their layout and side effects. WrapFlowLayout is measured with three fixed-size buttons at two
 * panel widths. A frame holding several image panels and a field panel is packed, shown and
 * painted into an offscreen image, and a non-modal progress dialog is opened. SettingsPanel2 is
 * driven through its spinners and last button, and the results are read from static Settings
 * fields.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The dialogs and panels open under Xvfb (the tests run under xvfb-run). */
class PanelsTest {

    @Test
    void wrapFlowLayoutWrapsOntoTheNextRow() throws Exception {
        // Each test runs its Swing work inside invokeAndWait, so components are built and laid out
        // on the event thread and a failed assertion still fails the test.
        SwingUtilities.invokeAndWait(() -> {
            JPanel panel = new JPanel(new WrapFlowLayout(WrapFlowLayout.LEFT, 5, 5));
            // An empty panel's height is only the 5-pixel vertical gap above plus the one below: 5
            // + 5 = 10.
            assertEquals(10, panel.getPreferredSize().height, "an empty panel has only its gaps");
            for (int i = 0; i < 3; i++) {
                JButton b = new JButton();
                b.setPreferredSize(new Dimension(60, 20));
                panel.add(b);
            }
            // At width 150 the three 60-pixel buttons would need 5+60+5+60+5+60+5 = 200 pixels,
            // but two need only 135, so the third wraps to a second row.
            panel.setSize(150, 200);
            // Two 20-pixel rows, one 5-pixel gap between them and 5 above and below: 20+5+20+10 =
            // 55, so the preferred height follows the panel's current width.
            assertEquals(20 + 5 + 20 + 10, panel.getPreferredSize().height);
            panel.doLayout();
            assertEquals(panel.getComponent(0).getY(), panel.getComponent(1).getY());
            assertTrue(panel.getComponent(2).getY() > panel.getComponent(1).getY());
            // At width 400 all three buttons fit in the 200 pixels of one row, so the height drops
            // to one 20-pixel row plus the two outer gaps.
            panel.setSize(400, 200);
            assertEquals(20 + 10, panel.getPreferredSize().height);
        });
    }

    @Test
    void dialogsAndPanelsOpen() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame();
            BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
            ImagePanel3 panel3 = new ImagePanel3();
            panel3.setImage(image);
            JPanel content = new JPanel();
            content.add(new FieldPanel());
            content.add(new ImagePanel(image));
            // ImagePanel2 takes a URL, and the test's own class file gives one that surely exists,
            // though it is not an image.
            content.add(new ImagePanel2(getClass().getResource("PanelsTest.class")));
            content.add(panel3);
            frame.setContentPane(content);
            frame.pack();
            frame.setVisible(true);
            // Painting the packed frame into an image of its own size runs every panel's paint
            // code without capturing the screen.
            BufferedImage shot = new BufferedImage(frame.getWidth(), frame.getHeight(), BufferedImage.TYPE_INT_RGB);
            frame.paint(shot.getGraphics());
            assertTrue(frame.isShowing());

            // setVisible(true) returns here with the dialog showing, so with this false argument
            // the dialog does not block the event thread.
            ProgressDialog progress = new ProgressDialog(frame, false);
            progress.setVisible(true);
            assertTrue(progress.isShowing());
            // Both windows are disposed so none stays open after the test.
            progress.dispose();
            frame.dispose();
        });
    }

    @Test
    void settingsPanelStoresTheChosenValues() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            SettingsPanel2 panel = new SettingsPanel2();
            // The spinners are used by their order in Components.find; index 2 keeps its default
            // and is not checked.
            List<JSpinner> spinners = Components.find(panel, JSpinner.class);
            spinners.get(0).setValue(7);
            spinners.get(1).setValue(0.25);
            // Spinner 4 is set to 2.0 and Settings.pad is expected at 0.002, so the panel stores
            // this value divided by 1000.
            spinners.get(3).setValue(20);
            spinners.get(4).setValue(2.0);
            ((JButton) panel.getComponent(panel.getComponentCount() - 1)).doClick();
            // The click on the panel's last component, a button, is what writes the spinner values
            // into the static Settings fields.
            assertEquals(7, Settings.band1);
            // 0.25 is exact in binary, so the float comparison needs no tolerance.
            assertEquals(0.25f, Settings.band2);
            assertEquals(20, Settings.radius);
            assertEquals(0.002f, Settings.pad, 1e-6);
        });
    }
}
