package unnamed;

import geometry.Vector3;

/**
 * A fitted cylinder: the ends of its axis, its solution, and the curve item made of it.
 */
public class FitResult2 {

    /**
     * start and end are the two ends of the fitted axis.
     */
    public Vector3 start;
    public Vector3 end;
    public SearchResult solution;
    public CurveItem curve;
    public Ruler ruler;
}
