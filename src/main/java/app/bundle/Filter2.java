package app.bundle;

/**
 * The filter used when points or pixels are thinned or resampled.
 */
public enum Filter2 {
    /** The program's default filter. */
    DEFAULT
}
