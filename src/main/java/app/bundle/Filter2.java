package app.bundle;

/**
 * How a {@link Resampler} takes the value between pixels: the nearest pixel's, or the four around it
 * weighed by their distance.
 */
public enum Filter2 {
    NEAREST,
    /**
     * BILINEAR is DEFAULT, used by Resampler.create(image).
     */
    BILINEAR;

    /** The filter used where none is chosen. */
    public static final Filter2 DEFAULT = BILINEAR;
}
