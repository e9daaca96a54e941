package unnamed;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the named lines of a report while a task runs, and gives them back as one text.
 */
public class HelpInfo {

    /**
     * Insertion order is kept. Putting an existing name replaces its text but keeps its first
     * place.
     */
    private final Map<String, String> lines = new LinkedHashMap<>();

    public void clear() {
        lines.clear();
    }

    public void put(String name, String text) {
        lines.put(name, text);
    }

    /** The collected lines, one <code>name: text</code> a line, in the order they came. */
    public String build() {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> line : lines.entrySet()) {
            // Every line, the last one too, ends with a newline. No lines give an empty text.
            text.append(line.getKey()).append(": ").append(line.getValue()).append('\n');
        }
        return text.toString();
    }

    /** The topic that loaders file their details under. */
    public static final String TOPIC = "load";
    /** Same as {@link #build()}. */
    public String getSummary() {
        return build();
    }

    /** The texts of the lines named after the log level of number <code>code</code> (see {@link LogLevel}). */
    public List<String> messagesOf(int code) {
        List<String> found = new java.util.ArrayList<>();
        for (LogLevel level : LogLevel.values()) {
            // Levels are matched by code and lines by level name. Several levels sharing a code
            // give several texts, in enum order.
            if (level.code() == code && lines.containsKey(level.name())) {
                found.add(lines.get(level.name()));
            }
        }
        return found;
    }

    /** The text of the line <code>name</code>; null if there is none. */
    public String get(String name) {
        return lines.get(name);
    }

    /** The lines, by name, in the order they came. */
    public Map<String, String> getLines() {
        // A read-only view that shows later puts and clears.
        return java.util.Collections.unmodifiableMap(lines);
    }
}
