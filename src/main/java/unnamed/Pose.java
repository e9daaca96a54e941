package unnamed;

/**
 * The seven levels of a pose scale, from the lowest to the highest.
 */
public class Pose {

    private final float[] levels;

    public Pose(float l1, float l2, float l3, float l4, float l5, float l6, float l7) {
        // Kept in the given order, lowest level first.
        levels = new float[] {l1, l2, l3, l4, l5, l6, l7};
    }
}
