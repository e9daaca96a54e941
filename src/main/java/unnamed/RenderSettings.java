/*
 * Keeps a document's drawing options as plain mutable fields. Each field has a getter and a
 * setter, and the setter stores the value as given, with no range check. A single static instance
 * serves as the program-wide defaults.
 */
package unnamed;

/**
 * How a document's views draw its shapes: the shown parts, the unit, and the sizes in metres. Documents share
 * the program's defaults until they are given their own.
 */
public class RenderSettings {

    /**
     * Created once when the class loads. The instance is mutable, so a setter called on it changes
     * the options of every document still reading the defaults.
     */
    private static final RenderSettings defaults = new RenderSettings();

    /**
     * Of the three mode switches, only this one starts on; the other two start off.
     */
    private boolean defaultMode = true;
    private boolean secondMode;
    private boolean alternateMode;
    /**
     * Starts at zero, and no bound is enforced on it.
     */
    private int unitIndex;
    private float height = 1.0f;
    private float length = 5.0f;
    private float distance = 10.0f;
    private float scale = 1.0f;
    private float thicknessFactor = 1.0f;
    private float thickness = 0.5f;
    private float spacing = 0.05f;
    private float ratio = 4.0f;
    /**
     * Null until set. displayFlags below starts with no bits set.
     */
    private String style;
    private int displayFlags;

    /** The settings of every document that has none of its own. */
    public static RenderSettings getDefaults() {
        return defaults;
    }

    public boolean isDefaultMode() { return defaultMode; }
    public void setDefaultMode(boolean defaultMode) { this.defaultMode = defaultMode; }
    public boolean isSecondMode() { return secondMode; }
    public void setSecondMode(boolean secondMode) { this.secondMode = secondMode; }
    public boolean isAlternateMode() { return alternateMode; }
    public void setAlternateMode(boolean alternateMode) { this.alternateMode = alternateMode; }
    public int getUnitIndex() { return unitIndex; }
    public void setUnitIndex(int unitIndex) { this.unitIndex = unitIndex; }
    public float getHeight() { return height; }
    public void setHeight(float height) { this.height = height; }
    public float getLength() { return length; }
    public void setLength(float length) { this.length = length; }
    public float getDistance() { return distance; }
    public void setDistance(float distance) { this.distance = distance; }
    public float getScale() { return scale; }
    public void setScale(float scale) { this.scale = scale; }
    public float getThicknessFactor() { return thicknessFactor; }
    public void setThicknessFactor(float thicknessFactor) { this.thicknessFactor = thicknessFactor; }
    public float getThickness() { return thickness; }
    public void setThickness(float thickness) { this.thickness = thickness; }
    public float getSpacing() { return spacing; }
    public void setSpacing(float spacing) { this.spacing = spacing; }
    public float getRatio() { return ratio; }
    public void setRatio(float ratio) { this.ratio = ratio; }
    public String getStyle() { return style; }
    public void setStyle(String style) { this.style = style; }
    public int getDisplayFlags() { return displayFlags; }
    public void setDisplayFlags(int displayFlags) { this.displayFlags = displayFlags; }
}
