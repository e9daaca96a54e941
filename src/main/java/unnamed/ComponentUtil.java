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
        Font font = new JLabel().getFont();
        BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        FontMetrics metrics = probe.createGraphics().getFontMetrics(font);
        BufferedImage image = new BufferedImage(Math.max(1, metrics.stringWidth(text) + 4),
                metrics.getHeight() + 2, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(font);
        g.setColor(color);
        g.drawString(text, 2, metrics.getAscent() + 1);
        g.dispose();
        return new ImageIcon(image);
    }

    /**
     * Makes <code>label</code>, which shows <code>path</code>, open that folder in the desktop's file
     * browser when it is clicked.
     */
    public static void bindPath(java.awt.Component owner, JLabel label, java.nio.file.Path path) {
        if (path == null) {
            return;
        }
        label.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));
        label.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent e) {
                try {
                    if (java.awt.Desktop.isDesktopSupported()) {
                        java.awt.Desktop.getDesktop().open(path.toFile());
                    }
                } catch (java.io.IOException | UnsupportedOperationException ex) {
                    Log.logger.error("cannot open " + path + ": " + ex.getMessage());
                }
            }
        });
    }

    /** Same as {@link #bindPath}. */
    public static void a(java.awt.Component owner, JLabel label, java.nio.file.Path path) {
        bindPath(owner, label, path);
    }

    /** The colour of links. */
    public static Color e() {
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
        c.insets = new java.awt.Insets(2, 2, 2, 2);
        return c;
    }

    /** Enables or disables <code>component</code> and all it holds. */
    public static void setEnabledTree(java.awt.Component component, boolean enabled) {
        component.setEnabled(enabled);
        if (component instanceof java.awt.Container c) {
            for (java.awt.Component child : c.getComponents()) {
                setEnabledTree(child, enabled);
            }
        }
    }

    /** Same as {@link #setEnabledTree}. */
    public static void apply(java.awt.Component component, boolean enabled) {
        setEnabledTree(component, enabled);
    }
}
