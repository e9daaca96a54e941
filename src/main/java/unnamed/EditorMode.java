package unnamed;

/** When an editor draws its document again: on each change, or when asked. */
public enum EditorMode {
    /**
     * A MANUAL editor is redrawn only when refresh is called.
     */
    AUTOMATIC, MANUAL
}
