package unnamed;

/**
 * How a view shows its scene: flat or in three dimensions; how an entry shows: in the popup over its
 * button, or in the list.
 */
public enum ViewMode {
    /**
     * The first two are modes of a scene, the last two modes of an entry.
     */
    VIEW2D, VIEW3D, HOVER, LIST
}
