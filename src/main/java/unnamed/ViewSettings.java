package unnamed;

import java.util.Calendar;

/** The time axis of a detail view: the calendar field it counts and how many of them it is wide. */
public class ViewSettings {
    /**
     * By default the axis is one day wide: 24 steps of HOUR_OF_DAY.
     */
    public int unit = Calendar.HOUR_OF_DAY;
    public int width = 24;
}
