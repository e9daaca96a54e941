package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The view of the search over the notices: a box to type or choose what is searched, a button that clears
 * the notices, and below them the list of the notices found.
 */
public class ViewUtils extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Static, so one value is shared by every instance of this view.
     */
    private static int primaryFlag;
    private static int secondaryFlag;

    private final JComboBox<String> comboBox = new JComboBox<>();
    private final JButton clearButton = new JButton("Clear");
    private final JPanel panel = new JPanel();
    /**
     * The notices go into panel, which scrolls inside this pane.
     */
    private final JScrollPane scrollPane = new JScrollPane(panel);

    public ViewUtils() {
        super(new BorderLayout());
        // Notices stack from top to bottom.
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        JPanel top = new JPanel(new BorderLayout());
        top.add(comboBox, BorderLayout.CENTER);
        top.add(clearButton, BorderLayout.EAST);
        add(top, BorderLayout.NORTH);
        add(scrollPane, BorderLayout.CENTER);
    }

    public JComboBox<String> getComboBox() {
        return comboBox;
    }

    /** The panel that holds the notices found. */
    public JPanel getPanel() {
        return panel;
    }

    public JButton getClearButton() {
        return clearButton;
    }

    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    /** The view, sized <code>size</code>, as the content of a popup. */
    public Component createContent(Dimension size) {
        // Sets the size and returns this same panel rather than a new one, so a second call
        // resizes the first popup's content.
        setPreferredSize(size);
        return this;
    }

    public static int getPrimaryFlag() {
        return primaryFlag;
    }

    public static void setPrimaryFlag(int flag) {
        // Changes the flag for every instance at once.
        primaryFlag = flag;
    }

    public static int getSecondaryFlag() {
        return secondaryFlag;
    }
}
