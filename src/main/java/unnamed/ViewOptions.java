package unnamed;

/**
 * How a fitted curve shows: mirrored, clamped at its ends, smoothed.
 */
public class ViewOptions {

    /**
     * Fixed at construction; showing a curve differently needs a new instance.
     */
    public final boolean mirrored;
    public final boolean clamped;
    public final boolean smooth;

    public ViewOptions(boolean mirrored, boolean clamped, boolean smooth) {
        this.mirrored = mirrored;
        this.clamped = clamped;
        this.smooth = smooth;
    }
}
