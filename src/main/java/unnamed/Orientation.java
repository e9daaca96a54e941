package unnamed;

/**
 * An axis-aligned box in world coordinates.
 */
public class Orientation {
}
