package unnamed;

/**
 * The properties a sphere adds: its surface area and its volume.
 */
public enum SphereProperty implements Column {
    /**
     * The only two properties a sphere adds.
     */
    AREA,
    VOLUME
}
