/*
 * Plain holder of drawing settings: all fields are public and read or written directly, and the
 * four setters only assign a colour, with no checks or notification.
 */
package unnamed;

import java.awt.Color;

import display.DisplayMode;

/** How a surface is drawn: its colours, transparency, quality and grid. */
public class SurfaceProperties {

    /**
     * No constructor or initializer sets these, so they start at Java defaults: null colours and
     * display mode, zero numbers, false flags.
     */
    public Color frontColor;
    public Color backColor;
    public Color edgeColor;
    public Color gridColor;
    public int transparency;
    public boolean wireframe;
    public boolean smooth;
    public int quality;
    public DisplayMode displayMode;
    public boolean showGrid;
    public double gridSpacing;
    public float gridWidth;
    public float gridAlpha;

    public void setFrontColor(Color color) {
        frontColor = color;
    }

    public void setBackColor(Color color) {
        backColor = color;
    }

    public void setEdgeColor(Color color) {
        edgeColor = color;
    }

    public void setGridColor(Color color) {
        gridColor = color;
    }
}
