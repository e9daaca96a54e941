package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Small helpers for building the program's components.
 */
public class ComponentUtil {

    /** An icon that shows <code>text</code> in <code>color</code>. */
    public static Icon createTextIcon(Color color, String text) {
        // The default font of a label, so the icon's text looks like label text.
        Font font = new JLabel().getFont();
        // A throwaway 1x1 image, only to measure the text before the icon's size is known.
        BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        FontMetrics metrics = probe.createGraphics().getFontMetrics(font);
        // Two pixels of room on each side and one above and below. Text 30 wide gives an image 34
        // wide. Max(1) keeps empty text from asking for a zero-wide image, which BufferedImage
        // refuses.
        BufferedImage image = new BufferedImage(Math.max(1, metrics.stringWidth(text) + 4),
                metrics.getHeight() + 2, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(font);
        g.setColor(color);
        // The baseline sits at ascent + 1, so the tops of the letters start one pixel down.
        g.drawString(text, 2, metrics.getAscent() + 1);
        g.dispose();
        return new ImageIcon(image);
    }

    /**
     * Makes <code>label</code>, which shows <code>path</code>, open that folder in the desktop's file
     * browser when it is clicked.
     */
    public static void bindPath(java.awt.Component owner, JLabel label, java.nio.file.Path path) {
        // Without a path the label keeps its cursor and gets no click handler.
        if (path == null) {
            return;
        }
        label.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));
        label.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent e) {
                try {
                    // Where the desktop cannot open files, a click does nothing.
                    if (java.awt.Desktop.isDesktopSupported()) {
                        java.awt.Desktop.getDesktop().open(path.toFile());
                    }
                } catch (java.io.IOException | UnsupportedOperationException ex) {
                    Log.logger.error("cannot open " + path + ": " + ex.getMessage());
                }
            }
        });
    }

    /** Enables or disables <code>component</code> and everything inside it. */
    public static void setEnabledRecursively(java.awt.Component component, boolean enabled) {
        component.setEnabled(enabled);
        // The component is set first, then everything inside it, at any depth.
        if (component instanceof java.awt.Container) {
            for (java.awt.Component inner : ((java.awt.Container) component).getComponents()) {
                setEnabledRecursively(inner, enabled);
            }
        }
    }

    /** The colour of links. */
    public static Color getLinkColor() {
        return new Color(0, 102, 204);
    }

    /** Calls <code>listener</code> after every change of <code>field</code>'s text. */
    public static void addChangeListener(javax.swing.text.JTextComponent field, javax.swing.event.ChangeListener listener) {
        field.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
            private void changed() {
                // told once the change is done: the listener may change the text again
                javax.swing.SwingUtilities.invokeLater(() -> listener.stateChanged(new javax.swing.event.ChangeEvent(field)));
            }

            @Override
            public void insertUpdate(javax.swing.event.DocumentEvent e) {
                changed();
            }

            @Override
            public void removeUpdate(javax.swing.event.DocumentEvent e) {
                changed();
            }

            @Override
            public void changedUpdate(javax.swing.event.DocumentEvent e) {
                changed();
            }
        });
    }

    /** Grid-bag constraints for the cell at column <code>x</code>, row <code>y</code>, filling it across. */
    public static java.awt.GridBagConstraints gridConstraints(int x, int y) {
        java.awt.GridBagConstraints c = new java.awt.GridBagConstraints();
        c.gridx = x;
        c.gridy = y;
        c.anchor = java.awt.GridBagConstraints.WEST;
        c.fill = java.awt.GridBagConstraints.HORIZONTAL;
        // Two pixels of space around every cell.
        c.insets = new java.awt.Insets(2, 2, 2, 2);
        return c;
    }

    /** Lays out and draws again every window of the program. */
    public static void refresh() {
        for (java.awt.Window window : java.awt.Window.getWindows()) {
            window.revalidate();
            window.repaint();
        }
    }

    /** Same as {@link #setEnabledRecursively}. */
    public static void setEnabledRecursive(java.awt.Container container, boolean enabled) {
        setEnabledRecursively(container, enabled);
    }

    /** Same as {@link #setEnabledRecursive}. */
    public static void apply(java.awt.Container container, boolean enabled) {
        setEnabledRecursive(container, enabled);
    }

    /** Same as {@link #setEnabledRecursive}. */
    public static void setEnabledTree(java.awt.Container container, boolean enabled) {
        setEnabledRecursive(container, enabled);
    }

    /** Same as {@link #setEnabledRecursive} for the content of <code>window</code>. */
    public static void setInteractive(javax.swing.RootPaneContainer window, boolean enabled) {
        setEnabledRecursive(window.getContentPane(), enabled);
    }

    /** Colours <code>component</code>'s text by status: 0 normal, 1 information, 2 warning, 3 error. */
    public static void setStatus(javax.swing.JComponent component, int status) {
        // The status is clamped to 0..3, so 7 shows as an error and -1 as normal.
        Color[] colors = {javax.swing.UIManager.getColor("Label.foreground"), Color.BLUE, new Color(200, 120, 0), Color.RED};
        component.setForeground(colors[Math.max(0, Math.min(3, status))]);
    }

    /** The layout of a row: its parts side by side. */
    public static LayoutBuilder defaultLayout() {
        return new LayoutBuilder("insets 0", "", "");
    }

    /**
     * Differs from the default layout only in flowing across; vertical flows down.
     */
    public static LayoutBuilder horizontalLayout() {
        return new LayoutBuilder("insets 0, flowx", "", "");
    }

    public static LayoutBuilder verticalLayout() {
        return new LayoutBuilder("insets 0, flowy", "", "");
    }
}
