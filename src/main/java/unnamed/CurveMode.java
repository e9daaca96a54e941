package unnamed;

/** How a slider's steps map to values: squared (the older way) or evenly. */
public enum CurveMode {
    LEGACY, LINEAR
}
