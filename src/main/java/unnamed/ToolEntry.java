package unnamed;

/**
 * A point the user picked for a tool: its location, and the shape that shows it (if any).
 */
public class ToolEntry implements Marker {

    private final Geometry2.Vector3 location;
    /** The shape that shows the entry; null for none. */
    public Outcome display;

    public ToolEntry(Geometry2.Vector3 location) {
        this.location = location;
    }

    /** A copy of <code>entry</code>: the same location (copied) and shape. */
    public ToolEntry(ToolEntry entry) {
        this(new Geometry2.Vector3(entry.location));
        this.display = entry.display;
    }

    /** The location as a coordinate. */
    public geometry.Coordinate getCoordinate() {
        return location;
    }

    public Geometry2.Vector3 getLocation() {
        return location;
    }

    /** The entry as a sampled point. */
    public Item toItem() {
        return new ItemWrapper(location);
    }

    private static Checks2[] checks;

    /** The checks the tools record; null until set. */
    public static Checks2[] getChecks() {
        return checks;
    }

    public static void setChecks(Checks2[] value) {
        checks = value;
    }
}
