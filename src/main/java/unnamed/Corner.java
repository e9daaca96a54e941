/*
 * Holds one detected corner: pixel position, Harris strength, and the detector that produced it.
 */
package unnamed;

class Corner {
    int x, y;
    float strength;

    final CornerDetector detector;

    public Corner(CornerDetector D, int x, int y, float strength) {
        this.detector = D;

        this.x = x;
        this.y = y;
        this.strength = strength;
    }

}
