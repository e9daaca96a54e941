package unnamed;

/**
 * What a view sees of the sphere: the angles it spans across and up, and its field of view, in radians.
 */
public class TileCoords {

    public final double horizontalSpan;
    public final double verticalSpan;
    public final double fieldOfView;

    /**
     * Kept as given, in radians, with no range check.
     */
    public TileCoords(double horizontalSpan, double verticalSpan, double fieldOfView) {
        this.horizontalSpan = horizontalSpan;
        this.verticalSpan = verticalSpan;
        this.fieldOfView = fieldOfView;
    }
}
