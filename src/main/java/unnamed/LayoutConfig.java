package unnamed;

import java.awt.Dimension;
import java.util.Calendar;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The main window's layout panel: the project's folders laid out in a grid of cells from an origin, at the time of
 * its calendar. Its content is as high as the rows its folders take.
 */
public class LayoutConfig extends JPanel {
    private static final long serialVersionUID = 1L;

    /**
     * Static, so every layout panel shares these, and changing one changes them all.
     */
    public static int originX = 10;
    public static int originY = 10;
    public static int cellWidth = 120;
    public static int cellHeight = 24;
    public static int gapX = 4;
    public static int gapY = 4;
    public static int topMargin = 20;

    private final MainWindow4 window;
    /**
     * Set to the current time when the panel is made.
     */
    private final Calendar calendar = Calendar.getInstance();
    private JScrollPane scrollPane;

    public LayoutConfig(MainWindow4 window) {
        this.window = window;
    }

    public void setScrollPane(JScrollPane scrollPane) {
        this.scrollPane = scrollPane;
    }

    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    /** The height its folders take: one row of cells a folder, below the top margin. */
    public int getContentHeight() {
        // With no window or no dispatcher there are no rows, only the margins.
        int rows = window == null || window.getDispatcher() == null ? 0 : window.getDispatcher().getFolders().size();
        // With 3 folders: 20 + 10 + 3 × (24 + 4) = 114.
        return topMargin + originY + rows * (cellHeight + gapY);
    }

    @Override
    public Dimension getMinimumSize() {
        // Minimum width is 0, so only the height, which follows the folder count, constrains the
        // layout.
        return new Dimension(0, getContentHeight());
    }
}
