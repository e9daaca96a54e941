/*
 * Mutable stroke options made of thickness, opacity and a dashed flag. They can be built from
 * defaults, from explicit values or by copying another Options2. Every constructor goes through
 * the setters, which store values as given with no range checks. normalize searches the Preset
 * values for one whose three settings all match and returns that shared preset. If none matches,
 * it returns this object.
 */
package unnamed;

public final class MutableOptions implements Options2 {
    private int thickness;
    private int opacity;
    private boolean dashed;
    /**
     * Fixed text that toString returns for every instance, whatever the field values are.
     */
    private static final String description = decode("", 62);

    /**
     * XORs each char with key XOR a position-mod-7 mask, the same scheme as the other decoders
     * with different masks.
     */
    private static String decode(String encoded, int key) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 47;
                    break;
                case 1:
                    mask = 87;
                    break;
                case 2:
                    mask = 94;
                    break;
                case 3:
                    mask = 105;
                    break;
                case 4:
                    mask = 113;
                    break;
                case 5:
                    mask = 60;
                    break;
                default:
                    mask = 99;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    public MutableOptions() {
        // Defaults are thickness 4, opacity 0 and dashed.
        this(4, 0, true);
    }

    public MutableOptions(int thickness, int opacity, boolean dashed) {
        setThickness(thickness);
        setOpacity(opacity);
        setDashed(dashed);
    }

    /**
     * Copies the three values once, so later changes to options do not reach this object.
     */
    public MutableOptions(Options2 options) {
        setThickness(options.getThickness());
        setOpacity(options.getOpacity());
        setDashed(options.isDashed());
    }

    @Override
    public int getThickness() {
        return this.thickness;
    }

    @Override
    public void setThickness(int thickness) {
        this.thickness = thickness;
    }

    @Override
    public int getOpacity() {
        return this.opacity;
    }

    @Override
    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    @Override
    public boolean isDashed() {
        return this.dashed;
    }

    @Override
    public void setDashed(boolean dashed) {
        this.dashed = dashed;
    }

    @Override
    public String toString() {
        return description;
    }

    @Override
    public Options2 normalize() {
        // The first match in Preset declaration order wins. For example, 4, 0 and dashed return
        // the preset with those values if one exists, otherwise this object.
        for (Preset preset : Preset.values()) {
            boolean thicknessMatch = preset.getThickness() == getThickness();
            boolean opacityMatch = preset.getOpacity() == getOpacity();
            boolean dashedMatch = preset.isDashed() == isDashed();
            if (thicknessMatch && opacityMatch && dashedMatch) {
                return preset;
            }
        }
        return this;
    }

}
