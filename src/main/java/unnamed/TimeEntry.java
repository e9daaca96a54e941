package unnamed;

/** A time entry of a scene node: its number, its text, whether it is billed, and when it started and ended. */
public class TimeEntry {
    /**
     * All fields are final, so an entry never changes once made.
     */
    private final String id;
    private final String text;
    private final long date;
    private final boolean billable;
    private final long start;
    private final long end;

    /** Entry <code>id</code> booked on <code>date</code>, from <code>start</code> to <code>end</code> (milliseconds). */
    public TimeEntry(String id, String text, long date, boolean billable, long start, long end) {
        this.id = id;
        this.text = text;
        this.date = date;
        this.billable = billable;
        // start and end are kept as given; nothing orders them.
        this.start = start;
        this.end = end;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public long getDate() {
        return date;
    }

    public boolean isBillable() {
        return billable;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }
}
