package unnamed;

/**
 * A small piece of surface: a position and a packed normal (see {@link Normals}).
 */
public interface Patch extends RayHit {

    void setPosition(float x, float y, float z, int index);

    /**
     * The normal is packed into one int, as Normals packs it.
     */
    void setNormal(int normal);
}
