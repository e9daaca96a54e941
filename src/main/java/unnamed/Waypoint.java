package unnamed;

import geometry.Point33;

/**
 * A waypoint of a budget: its index, its position, the angle to turn by, the kind of step, how long it
 * lasts (in milliseconds) and a note.
 */
public class Waypoint {
    /**
     * Only the index and the duration can change after construction; the other fields stay fixed.
     */
    private int index;
    private final Budget budget;
    private final Point33 position;
    private final float angle;
    private final String label;
    private long duration;
    private final String note;

    public Waypoint(int index, Budget budget, float x, float y, float z, float angle, String label, long duration,
            String note) {
        this.index = index;
        this.budget = budget;
        // Built once from the three floats, and getPosition returns this same object each time.
        this.position = new Point33(x, y, z);
        this.angle = angle;
        this.label = label;
        this.duration = duration;
        this.note = note;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Point33 getPosition() {
        return position;
    }

    /** The angle in radians. */
    public float getAngle() {
        return angle;
    }

    public String getLabel() {
        return label;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getNote() {
        return note;
    }
}
