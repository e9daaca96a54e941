package unnamed;

/**
 * A measure a fit hands on with its result (none so far).
 */
public class Ruler {

    /** The divisions a ruler shows between its numbered marks. */
    public static int divisions = 10;

    private final java.util.List<String> lines = new java.util.ArrayList<>();

    /** The lines the ruler shows. */
    public java.util.List<String> getInfoLines() {
        // Returns a copy, so callers cannot change the ruler's own lines; it is empty because
        // nothing here adds any.
        return new java.util.ArrayList<>(lines);
    }
}
