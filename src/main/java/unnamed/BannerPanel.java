package unnamed;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

/**
 * The head of the program's dialogs: the product's name and, if asked for, its version.
 */
public class BannerPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    public BannerPanel() {
        this(true);
    }

    /** @param showVersion whether the version is shown under the name */
    public BannerPanel(boolean showVersion) {
        setBorder(new EmptyBorder(4, 4, 4, 4));
        // One centred column of two rows: the name in row 0, the version in row 1.
        setLayout(new MigLayout("insets 0", "[grow,center]", "[][]"));
        JLabel name = new JLabel(SystemInfo.getName());
        // Bold, 16 points, derived from the label's own font.
        name.setFont(name.getFont().deriveFont(Font.BOLD, 16f));
        name.setHorizontalAlignment(SwingConstants.CENTER);
        add(name, "cell 0 0");
        if (showVersion) {
            add(new JLabel(SystemInfo.getVersion()), "cell 0 1");
        }
    }
}
