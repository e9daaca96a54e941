/*
 * Keeps the latest position, vertex index, normal and colour passed through the Patch setters in
 * public fields; each call overwrites the earlier value.
 */
package unnamed;

/**
 * A surface piece that keeps what it is given.
 */
public class SimplePatch implements Patch {

    public float x;
    public float y;
    public float z;
    public int index;
    /**
     * Normal and colour are stored as the ints given, with no decoding.
     */
    public int normal;
    public int color;

    @Override
    public void setPosition(float x, float y, float z, int index) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.index = index;
    }

    @Override
    public void setNormal(int normal) {
        this.normal = normal;
    }

    @Override
    public void setColor(int rgb) {
        this.color = rgb;
    }
}
