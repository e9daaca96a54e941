package unnamed;

import org.jogamp.vecmath.Tuple3f;

/** The plane through three points (the name the planar shape knows it by). */
public class ThreePointSurface extends PlaneSurface {

    public ThreePointSurface(Tuple3f a, Tuple3f b, Tuple3f c) {
        // Adds nothing to PlaneSurface; the three points go to it unchanged.
        super(a, b, c);
    }
}
