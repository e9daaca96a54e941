package tiling;

/** How tiles are laid over a surface. */
public enum PatternType {
    /**
     * The only pattern, so every surface is tiled the same way.
     */
    STANDARD
}
