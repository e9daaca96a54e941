package unnamed;

import java.util.Calendar;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The main window's detail view of a folder (of the whole project for none): its entries one row each, on a time
 * axis that starts at its calendar and counts its settings' unit.
 */
public class NodeViewPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final MainWindow4 window;
    private final Folder folder;
    private final Calendar calendar = Calendar.getInstance();
    private final ViewSettings settings = new ViewSettings();
    private final ViewState state = new ViewState(null, null);
    private JScrollPane scrollPane;

    public NodeViewPanel(MainWindow4 window, Folder folder) {
        this.window = window;
        this.folder = folder;
    }

    public void setScrollPane(JScrollPane scrollPane) {
        this.scrollPane = scrollPane;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public ViewSettings getSettings() {
        return settings;
    }

    public Object getState() {
        return state;
    }

    /** Shows the time from <code>start</code> moved by <code>offset</code> of <code>unit</code> (a calendar field). */
    public void showRange(Calendar start, int unit, int offset) {
        // Copies the time, not the Calendar, so later changes to start don't move this view.
        calendar.setTime(start.getTime());
        // For example, Calendar.MONTH with an offset of -1 starts the view a month before start.
        calendar.add(unit, offset);
        settings.unit = unit;
        repaint();
    }

    private int rows() {
        if (folder != null) {
            return folder.getEntries().size();
        }
        // With no folder there is one row per folder of the window's dispatcher. There are 0 rows
        // without a window or dispatcher.
        return window == null || window.getDispatcher() == null ? 0 : window.getDispatcher().getFolders().size();
    }

    /** The height of its rows. */
    public int getContentHeight() {
        // Each row counts its gap. For example, 3 rows give topMargin + 3 * (cellHeight + gapY).
        return LayoutConfig.topMargin + rows() * (LayoutConfig.cellHeight + LayoutConfig.gapY);
    }

    /** The height of its rows and margins. */
    public int getTotalHeight() {
        return getContentHeight() + LayoutConfig.originY;
    }
}
