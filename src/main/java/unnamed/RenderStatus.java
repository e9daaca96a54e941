package unnamed;

/** How a conversion's rendering ended. */
public enum RenderStatus {
    /** Not run, or still running. */
    NONE,
    /**
     * Only SUCCESS and FAILED mean the rendering has ended.
     */
    SUCCESS,
    FAILED
}
