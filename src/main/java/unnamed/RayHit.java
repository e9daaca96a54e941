package unnamed;

/**
 * Where a ray meets a shape, and the colour it sees there.
 */
public interface RayHit {

    /**
     * The colour is a single int of packed RGB components.
     */
    void setColor(int rgb);
}
