package unnamed;

import java.util.Calendar;

/**
 * A named entry of a folder, with the time it starts and the time it ends.
 */
public class Entry {
    private String name;
    /**
     * Both calendars start at the moment the entry is made, in the default time zone. They are
     * changed in place through the getters.
     */
    private final Calendar startCalendar = Calendar.getInstance();
    private final Calendar endCalendar = Calendar.getInstance();

    public Entry() {
    }

    /** An entry named <code>name</code>. */
    public Entry(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Calendar getStartCalendar() {
        return startCalendar;
    }

    public Calendar getEndCalendar() {
        return endCalendar;
    }
}
