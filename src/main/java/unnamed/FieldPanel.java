/*
 * Builds a fixed form of three label-and-text-field rows inside one etched, size-bounded column
 * with an outer margin. The constructor nests BoxLayout panels: a horizontal outer panel holds the
 * column, the column stacks two groups with their own margins, and each group holds horizontal
 * rows of a label followed by a field. Label texts come from a static string table. The class
 * initializer fills that table before any constructor can run, so the constructor may read it even
 * though it is declared below.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

public class FieldPanel extends JPanel {
    /**
     * Empty-border width in pixels, applied around the whole panel and again inside each group, so
     * a field sits 5 + 5 = 10 px plus the etched border in from the panel's edge.
     */
    public static int margin = 5;
    int columnWidth = 300;
    private JTextField bottomField;
    private JTextField topField;
    public static Dimension minSize = new Dimension(200, 500);
    public static Dimension maxSize = new Dimension(500, 1000);
    public static Dimension preferredSize = new Dimension(300, 445);

    /**
     * Create the panel.
     */
    public FieldPanel() {
        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        this.setBorder(BorderFactory.createEmptyBorder(margin, margin, margin, margin));

        JPanel leftColumn = new JPanel();
        this.add(leftColumn);
        leftColumn.setLayout(new BoxLayout(leftColumn, BoxLayout.Y_AXIS));
        leftColumn.setPreferredSize(preferredSize);
        leftColumn.setMaximumSize(maxSize);
        leftColumn.setMinimumSize(minSize);
        leftColumn.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        JPanel topRightColumn = new JPanel();
        leftColumn.add(topRightColumn);
        topRightColumn.setLayout(new BoxLayout(topRightColumn, BoxLayout.Y_AXIS));
        JPanel topRow = new JPanel();
        topRightColumn.add(topRow);
        topRightColumn.setBorder(BorderFactory.createEmptyBorder(margin, margin, margin, margin));
        // The first row is 36 px high (preferred and maximum) while the other two are 24 px; every
        // row prefers 300 px, may stretch to 600 px and keeps a 200 px minimum.
        topRow.setPreferredSize(new Dimension(columnWidth, 36));
        topRow.setMaximumSize(new Dimension(columnWidth * 2, 36));
        topRow.setMinimumSize(new Dimension(200, 24));
        topRow.setLayout(new BoxLayout(topRow, BoxLayout.X_AXIS));
        // This row takes its label from entry 1 of the string table; the two rows below both use
        // entry 0.
        topRow.add(new JLabel(STRINGS[1]));
        topField = new JTextField();
        topField.setColumns(10);
        topRow.add(topField);

        JPanel bottomRow = new JPanel();
        topRightColumn.add(bottomRow);
        bottomRow.setPreferredSize(new Dimension(columnWidth, 24));
        bottomRow.setMaximumSize(new Dimension(columnWidth * 2, 24));
        bottomRow.setMinimumSize(new Dimension(200, 24));
        JLabel lblField = new JLabel(STRINGS[0]);
        bottomField = new JTextField();
        bottomField.setColumns(10);
        bottomRow.setLayout(new BoxLayout(bottomRow, BoxLayout.X_AXIS));
        bottomRow.add(lblField);
        bottomRow.add(bottomField);

        JPanel bottomRightColumn = new JPanel();
        leftColumn.add(bottomRightColumn);
        bottomRightColumn.setLayout(new BoxLayout(bottomRightColumn, BoxLayout.Y_AXIS));
        bottomRightColumn.setBorder(BorderFactory.createEmptyBorder(margin, margin, margin, margin));

        JPanel panel = new JPanel();
        bottomRightColumn.add(panel);
        panel.setPreferredSize(new Dimension(columnWidth, 24));
        panel.setMaximumSize(new Dimension(columnWidth * 2, 24));
        panel.setMinimumSize(new Dimension(200, 24));
        JLabel labelharcoded = new JLabel(STRINGS[0]);
        JTextField hardcodedField = new JTextField();
        hardcodedField.setColumns(10);
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(labelharcoded);
        panel.add(hardcodedField);

        // Marks the layout invalid so the nested BoxLayouts are recomputed on the next validation
        // pass.
        this.revalidate();
    }

    private static final String[] STRINGS;

    // Decodes the obfuscated string table.
    static {
        String[] strings = new String[2];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        int chunkLength = 9;
        int key = 105;
        // Starts at -1 so the increment at the loop top lands on 0 for the first chunk and later
        // steps past each length character.
        int pos = -1;
        while (length > 0) {
            pos++;
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 97;
                        break;
                    case 1:
                        mask = 53;
                        break;
                    case 2:
                        mask = 7;
                        break;
                    case 3:
                        mask = 11;
                        break;
                    case 4:
                        mask = 121;
                        break;
                    case 5:
                        mask = 94;
                        break;
                    default:
                        mask = 93;
                        break;
                }
                // Each character is XORed with the key combined with one of seven masks cycling by
                // position; at j = 0 the factor is 105 ^ 97 = 8, and j = 7 reuses it.
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            strings[count++] = new String(chars).intern();
            pos += chunkLength;
            // Stops once the position after a chunk reaches the end, so no length character is
            // read past the encoded text.
            if (pos >= length) {
                break;
            }
            chunkLength = encoded.charAt(pos);
        }
        STRINGS = strings;
    }

}
