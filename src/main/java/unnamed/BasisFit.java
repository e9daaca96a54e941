package unnamed;

import geometry.Point32;
import geometry.Vector3;

/** The axes of the reference frame that a shape's frame is aligned with, and how far the shape lies off them. */
public class BasisFit {

    /** The normal to turn the shape to, the direction its x axis is measured from, and the shape's distance from the frame's plane. */
    public Vector3 axis;
    public Vector3 reference;
    public double deviation;

    /**
     * The reference frame's normal and x axis for the shape at <code>position</code>; null without a reference frame.
     * The other arguments are how the program's aligning tools are tuned; they do not change this fit.
     */
    public static BasisFit fit(Point32 position, Camera3 coordinates, double tolerance, Camera referenceFrame,
            int axes, Object mask, boolean strict, int iterations, boolean keepX, boolean normalize) {
        // Without a reference frame there is no fit, whatever the other arguments are.
        if (referenceFrame == null) {
            return null;
        }
        BasisFit fit = new BasisFit();
        fit.axis = referenceFrame.getNormal();
        fit.reference = referenceFrame.getDirection();
        // Absolute, so the distance is the same on either side of the plane.
        fit.deviation = Math.abs(referenceFrame.localZ(position));
        return fit;
    }
}
