package unnamed;

import java.text.DateFormat;
import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a date with the date and time format of the user's locale.
 */
public class DateRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    private final DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

    @Override
    protected void setValue(Object value) {
        // Anything that is not a Date, null included, shows as empty text.
        setText(value instanceof Date ? format.format((Date) value) : "");
    }
}
