package app.bundle;

/**
 * When the image of a canvas is read: at once, or once it is first shown.
 */
public enum LoadMode {
    PRELOAD,
    /**
     * LAZY defers reading the image until the canvas is first shown.
     */
    LAZY
}
