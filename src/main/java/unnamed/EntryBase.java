package unnamed;

import java.util.Calendar;

/** An entry of a folder's time view: where its row is drawn, when it starts and how long it lasts. */
public interface EntryBase {
    /** The top of its row in the view, in pixels. */
    int getTop();

    /**
     * The entry ends getDuration milliseconds after this start.
     */
    Calendar getStart();

    /** Its length in milliseconds. */
    long getDuration();
}
