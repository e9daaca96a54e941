package unnamed;

import java.util.LinkedHashMap;

/** Named values written with an export, in the order they were put. */
public class ExportOptions extends LinkedHashMap<String, Object> {
}
