package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.text.NumberFormat;

import geom.Vector33;
import geometry.Range;

/**
 * Paints markers and labels of items in a viewport.
 */
public class Draw {

    /**
     * A marker of <code>size</code> pixels on the location: a square (PRIMARY) or a ring (SECONDARY), filled and
     * outlined as asked.
     */
    public static void drawMarker(Vector33 location, int size, Viewport viewport, Graphics2D g, Color fill, Color outline,
            boolean filled, boolean outlined, MarkerShape shape) {
        Range p = viewport.project(location);
        // Half the size off, so the marker is centred: size 8 at (100,50) draws from (96,46).
        int x = (int) Math.round(p.x - 0.5 * size);
        int y = (int) Math.round(p.y - 0.5 * size);
        // A ring is always outline only; fill, filled and outlined are not read for it.
        if (shape == MarkerShape.SECONDARY) {
            g.setColor(outline);
            g.drawOval(x, y, size, size);
            return;
        }
        if (filled) {
            g.setColor(fill);
            g.fillRect(x, y, size, size);
        }
        if (outlined) {
            g.setColor(outline);
            g.drawRect(x, y, size, size);
        }
    }

    /** The location's coordinates, written with <code>format</code>. */
    public static String formatPoint(Vector33 location, Object frame, NumberFormat format) {
        return format.format(location.x) + ", " + format.format(location.y) + ", " + format.format(location.z);
    }

    /**
     * The text beside the location, <code>dx</code> and <code>dy</code> pixels off it and <code>gap</code> more to
     * the right, in <code>color</code> (black if null) and <code>font</code> (the graphics' if null), on a white
     * box when <code>boxed</code>.
     */
    public static void drawLabel(Vector33 location, String text, boolean boxed, boolean visible, Color color, Font font,
            int dx, int dy, int gap, Object style, Viewport viewport, Graphics2D g, boolean antialias) {
        // Nothing is drawn, not even the box, when hidden or without text.
        if (!visible || text == null) {
            return;
        }
        Range p = viewport.project(location);
        // The font and colour stay set on the graphics after the call.
        if (font != null) {
            g.setFont(font);
        }
        int x = (int) Math.round(p.x) + dx + gap;
        // The baseline, since drawString draws above y.
        int y = (int) Math.round(p.y) + dy;
        if (boxed) {
            int w = g.getFontMetrics().stringWidth(text);
            int h = g.getFontMetrics().getHeight();
            g.setColor(Color.WHITE);
            // Two pixels wider on each side than the text. It runs from 2 below the top of the
            // line height to 4 below the baseline.
            g.fillRect(x - 2, y - h + 2, w + 4, h + 2);
        }
        g.setColor(color != null ? color : Color.BLACK);
        g.drawString(text, x, y);
    }
}
