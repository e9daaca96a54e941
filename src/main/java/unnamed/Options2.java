package unnamed;

public interface Options2 {
    int getThickness();

    int getOpacity();

    boolean isDashed();

    void setThickness(int thickness);

    void setOpacity(int opacity);

    void setDashed(boolean dashed);

    default Options2 normalize() {
        return this;
    }


    /** The scale of the stroke profile: its thickness. */
    default double getScale() {
        return getThickness();
    }
}
