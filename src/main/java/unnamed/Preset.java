/*
 * Three fixed stroke profiles, each a thickness, an opacity and a dashed flag set at construction;
 * the getters return them and every setter throws UnsupportedOperationException, so the values
 * never change.
 */
package unnamed;

/** The stroke profiles offered ready-made: fixed thickness, opacity and dashing. */
public enum Preset implements Options2 {
    /**
     * None of the three is dashed; thickness and opacity rise together from SMALL to POWERFUL.
     */
    SMALL(4, 0, false),
    MEDIUM(10, 25, false),
    POWERFUL(25, 50, false);

    private final int thickness;
    private final int opacity;
    private final boolean dashed;

    /**
     * Values are stored as given, with no range check.
     */
    Preset(int thickness, int opacity, boolean dashed) {
        this.thickness = thickness;
        this.opacity = opacity;
        this.dashed = dashed;
    }

    @Override
    public int getThickness() {
        return thickness;
    }

    @Override
    public int getOpacity() {
        return opacity;
    }

    @Override
    public boolean isDashed() {
        return dashed;
    }

    /** A preset is fixed: change a {@link MutableOptions} copy instead. */
    @Override
    public void setThickness(int thickness) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setOpacity(int opacity) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setDashed(boolean dashed) {
        throw new UnsupportedOperationException();
    }
}
