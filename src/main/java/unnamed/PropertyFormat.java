package unnamed;

import java.util.Map;

/** Same as {@link ReportWriter#putFormatted}: the name the planar shape knows it by. */
public final class PropertyFormat {

    private PropertyFormat() {
    }

    /**
     * Formats nothing itself; change the format in ReportWriter.
     */
    public static void putFormatted(Column column, Object value, Map<Column, String> values) {
        ReportWriter.putFormatted(column, value, values);
    }
}
