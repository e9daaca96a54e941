/*
 * A Java3D canvas subclass whose only addition is one class-wide string array, shared by every
 * instance and created with five empty slots when the class loads.
 */
package unnamed;

import java.awt.GraphicsConfiguration;

import org.jogamp.java3d.Canvas3D;

public class CachedCanvas extends Canvas3D {
    static {
        if (getStrings() == null) {
            setStrings(new String[5]);
        }
    }
	public CachedCanvas(GraphicsConfiguration graphicsConfiguration) {
		super(graphicsConfiguration);
	}
	public CachedCanvas(GraphicsConfiguration graphicsConfiguration, boolean offScreen) {
		super(graphicsConfiguration, offScreen);
	}
    /**
     * Replaces the array for all instances at once, because the field is static.
     */
    public static void setStrings(String[] strings) {
        CachedCanvas.strings = strings;
    }
    public static String[] getStrings() {
        return strings;
    }
    private static String[] strings;
}
