package unnamed;

import java.awt.Color;

import geometry.Color3;

/** The plain colours that views use by name, each as an AWT colour and as a Java 3D colour. */
public enum ColorPreset {
    COLOR_WHITE(Color.WHITE),
    COLOR_RED(Color.RED),
    COLOR_GREEN(Color.GREEN),
    COLOR_BLUE(Color.BLUE),
    COLOR_YELLOW(Color.YELLOW),
    COLOR_LIGHT_GRAY(Color.LIGHT_GRAY),
    COLOR_DARK_GRAY(Color.DARK_GRAY),
    COLOR_BLACK(Color.BLACK);

    /**
     * AWT colours cannot be changed, so each preset shares its one instance.
     */
    private final Color color;

    ColorPreset(Color color) {
        this.color = color;
    }

    public Color getColor() {
        return color;
    }

    /** The colour with components from 0 to 1. */
    public Color3 getPoint() {
        // Each call gives a new Color3, so a caller may change it without changing the preset.
        return new Color3(color);
    }
}
