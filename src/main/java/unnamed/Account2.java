package unnamed;

import java.util.Calendar;

/**
 * An account of a folder of a project's scene, known by its number: a node of the scene, in its parent folder,
 * that can be hidden from the time view.
 */
public class Account2 implements EntryBase {
    private String number;
    private Object parent;
    private boolean entryHidden;
    private final Calendar start = Calendar.getInstance();
    private long duration;
    private int top;

    public Account2() {
        this("");
    }

    public Account2(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /** The folder (or node) that holds it. */
    public Object getParent() {
        return parent;
    }

    public void setParent(Object parent) {
        this.parent = parent;
    }

    public boolean isEntryHidden() {
        return entryHidden;
    }

    public void setEntryHidden(boolean hidden) {
        this.entryHidden = hidden;
    }

    @Override
    public Calendar getStart() {
        return start;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }
}
