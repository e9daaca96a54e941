package display;

/** How a surface is drawn. */
public enum DisplayMode {
    /**
     * The only mode, so every surface is drawn the same way.
     */
    STANDARD
}
