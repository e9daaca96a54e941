package unnamed;

/**
 * How a view shows its scene: flat or in three dimensions.
 */
public enum ViewMode {
    VIEW2D, VIEW3D
}
