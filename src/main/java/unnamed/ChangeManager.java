package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * The main window's play timer: run every period, it moves the shown time on by its amount of its unit per second
 * while it plays, from the start of its range to the end, and has the panels that show the time drawn again. The
 * folders it plays are the ones shown; while it plays they can't be edited.
 */
public class ChangeManager implements Runnable {
    private final long periodMillis;
    private int amount = 1;
    private AmountUnit unit = AmountUnit.SECONDS;
    private boolean playing;
    private boolean paused;
    private Calendar rangeStart = Calendar.getInstance();
    private Calendar rangeEnd = Calendar.getInstance();
    private Date displayTime = new Date();
    private Date lastUpdate = new Date();
    private final List<JComponent> panels = new ArrayList<>();
    private final List<Folder> folders = new ArrayList<>();
    private Measurements measurements;

    public ChangeManager(long periodMillis) {
        this.periodMillis = periodMillis;
    }

    /** One tick: while playing, the shown time moves on by one period's share of the speed. */
    @Override
    public synchronized void run() {
        if (!playing || paused) {
            return;
        }
        // Each tick moves the time on by amount times the period in seconds, in the unit: amount 2
        // with a 500 ms period passes 1.0 to convert; the cast drops any fraction of the result.
        long step = (long) AmountUnit.convert(amount * periodMillis / 1000.0, unit);
        long next = displayTime.getTime() + step;
        // Reaching the end clamps to it and stops playing; when the end is not after the start,
        // playing never stops on its own.
        if (next >= rangeEnd.getTimeInMillis() && rangeEnd.after(rangeStart)) {
            next = rangeEnd.getTimeInMillis();
            playing = false;
        }
        // lastUpdate keeps the time shown before this tick.
        lastUpdate = displayTime;
        displayTime = new Date(next);
        for (JComponent panel : panels) {
            // Repaints go to the Swing event thread through invokeLater, whatever thread runs the
            // tick.
            SwingUtilities.invokeLater(panel::repaint);
        }
    }

    public synchronized void start() {
        playing = true;
        paused = false;
    }

    public synchronized void pause() {
        if (playing) {
            // Pause toggles, and only while playing; a second call resumes.
            paused = !paused;
        }
    }

    /** Stops playing; the shown time stays where it is. */
    public synchronized void stop() {
        playing = false;
        paused = false;
    }

    /** Goes back to the start of the range. */
    public synchronized void reset() {
        // Does not change playing, so a playing timer goes on from the start.
        displayTime = rangeStart.getTime();
        lastUpdate = displayTime;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isPlaying() {
        // A paused timer still counts as playing for isEditable, but not here.
        return playing && !paused;
    }

    /** Whether the shown folders can be changed: not while the timer plays. */
    public boolean isEditable() {
        // Paused still counts as playing, so folders stay locked until stop.
        return !playing;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }

    public void setUnit(AmountUnit unit) {
        this.unit = unit;
    }

    public AmountUnit getUnit() {
        return unit;
    }

    /** Now. */
    public Calendar getCurrentTime() {
        // The wall clock, not the shown time.
        return Calendar.getInstance();
    }

    public Calendar getRangeStart() {
        return rangeStart;
    }

    public void setRangeStart(Calendar start) {
        this.rangeStart = start;
    }

    public Calendar getRangeEnd() {
        return rangeEnd;
    }

    public void setRangeEnd(Calendar end) {
        this.rangeEnd = end;
    }

    public synchronized Date getDisplayTime() {
        return displayTime;
    }

    public synchronized void setDisplayTime(Date time) {
        this.displayTime = time;
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(Date time) {
        this.lastUpdate = time;
    }

    public void addLayoutPanel(JComponent panel) {
        panels.add(panel);
    }

    public void addDetailPanel(JComponent panel) {
        // Layout and detail panels share one list; all of them are repainted each tick.
        panels.add(panel);
    }

    public void addMeasurements(Measurements measurements) {
        this.measurements = measurements;
    }

    /** Plays <code>folder</code> too. */
    public void add(Folder folder) {
        // A folder is added once; adding it again does nothing.
        if (!folders.contains(folder)) {
            folders.add(folder);
        }
    }

    public void remove(Folder folder) {
        folders.remove(folder);
    }

    public List<Folder> getFolders() {
        return folders;
    }
}
