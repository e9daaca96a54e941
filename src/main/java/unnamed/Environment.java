package unnamed;

/**
 * The environment the program was started in: the arguments of its command line.
 */
public class Environment {

    /**
     * Stays null until it is assigned, so callers of getArgs and names must allow for null.
     */
    private static String[] args;

    protected Environment() {
    }

    /** The names the program was started with: its arguments, null when it was not started from its command line. */
    public static String[] names() {
        return getArgs();
    }

    /** The name of the system the program runs on. */
    public static String getValue() {
        // os.name is a standard system property that the JVM sets.
        return System.getProperty("os.name");
    }

    /** The image at <code>url</code> as an icon of <code>size</code> pixels; a blank one for no image. */
    public static javax.swing.Icon scaledIcon(java.net.URL url, int size) {
        return new javax.swing.ImageIcon(IconLoader.load(url, size));
    }

    /** The arguments the program was started with, null when it was not started from its command line. */
    public static String[] getArgs() {
        return args;
    }

    /**
     * Draws the closed outline through the points as the view shows them: its sides in <code>sides</code>, a
     * marker of <code>size</code> pixels at each point in <code>color</code> (when <code>markers</code>), the
     * inside filled faintly with <code>fill</code> (when <code>filled</code>).
     */
    public static void drawOutline(java.util.List<? extends org.jogamp.vecmath.Tuple3f> points, int size,
            Viewport viewport, java.awt.Graphics2D g, java.awt.Color color, java.awt.Color sides, boolean markers,
            boolean filled, java.awt.Composite fill) {
        // A null or empty list draws nothing.
        if (points == null || points.isEmpty()) {
            return;
        }
        java.awt.geom.Path2D.Double path = new java.awt.geom.Path2D.Double();
        for (org.jogamp.vecmath.Tuple3f p : points) {
            geometry.Range s = viewport.project(new geom.Vector33(p));
            // The current point is null until the first moveTo, so the first point starts the path
            // and each later point adds a side.
            if (path.getCurrentPoint() == null) {
                path.moveTo(s.x, s.y);
            } else {
                path.lineTo(s.x, s.y);
            }
            // Markers are drawn as the points are visited, so the fill and outline drawn
            // afterwards lie over them.
            if (markers) {
                g.setColor(color);
                // Centres the square on the point with integer halves. For example, size 6 puts
                // its corner 3 pixels up and to the left.
                g.fillRect((int) s.x - size / 2, (int) s.y - size / 2, size, size);
            }
        }
        // Joins the last point back to the first, so the outline is always closed.
        path.closePath();
        if (filled) {
            // The caller's composite is saved and restored, so only the fill is faint and the
            // outline keeps the caller's composite.
            java.awt.Composite old = g.getComposite();
            g.setComposite(fill);
            g.setColor(sides);
            g.fill(path);
            g.setComposite(old);
        }
        // The colour is set again because the markers may have changed it.
        g.setColor(sides);
        g.draw(path);
    }

    /** Draws a marker of <code>size</code> pixels on the point, in <code>color</code>, outlined in <code>outline</code>. */
    public static void drawVertex(geometry.Point32 p, int size, Viewport viewport, java.awt.Graphics2D g,
            java.awt.Color color, java.awt.Color outline, boolean filled, boolean outlined, java.awt.Composite fill) {
        geometry.Range s = viewport.project(new geom.Vector33(p));
        // The composite is restored after the fill, so the outline uses the caller's composite.
        java.awt.Composite old = g.getComposite();
        if (filled) {
            g.setComposite(fill);
            g.setColor(color);
            g.fillRect((int) s.x - size / 2, (int) s.y - size / 2, size, size);
            g.setComposite(old);
        }
        if (outlined) {
            g.setColor(outline);
            g.drawRect((int) s.x - size / 2, (int) s.y - size / 2, size, size);
        }
    }

    /** Draws the line between the points, <code>width</code> units wide (at least a pixel). */
    public static void drawLine(geometry.Point32 a, geometry.Point32 b, double width, java.awt.Color color,
            Viewport viewport, java.awt.Graphics2D g) {
        geometry.Range s = viewport.project(new geom.Vector33(a));
        geometry.Range e = viewport.project(new geom.Vector33(b));
        g.setColor(color);
        // The width scales with zoom but is never thinner than one pixel. Width 0.2 at zoom 2
        // gives 1, and width 3 at zoom 2 gives 6. The stroke stays set on g after the call.
        g.setStroke(new java.awt.BasicStroke((float) Math.max(1.0, width * viewport.getZoom())));
        g.draw(new java.awt.geom.Line2D.Double(s.x, s.y, e.x, e.y));
    }

    /** Draws a round marker of <code>size</code> pixels on the point (nothing for none). */
    public static void drawMarker(geometry.Point32 p, Object style, int size, java.awt.Color color, Viewport viewport,
            java.awt.Graphics2D g) {
        if (p == null) {
            return;
        }
        geometry.Range s = viewport.project(new geom.Vector33(p));
        g.setColor(color);
        // The oval's box is centred on the point, the same way as the square markers.
        g.drawOval((int) s.x - size / 2, (int) s.y - size / 2, size, size);
    }

    /** Same as {@link #drawLine}. */
    public static void drawSegment(geometry.Point32 a, geometry.Point32 b, double width, java.awt.Color color,
            Viewport viewport, java.awt.Graphics2D g) {
        drawLine(a, b, width, color, viewport, g);
    }

    /** Same as {@link #drawVertex}: the marker's size class gives how strongly it is filled. */
    public static void drawMarker(geometry.Point32 p, int size, Viewport viewport, java.awt.Graphics2D g,
            java.awt.Color color, java.awt.Color outline, boolean filled, boolean outlined, MarkerSize kind) {
        drawVertex(p, size, viewport, g, color, outline, filled, outlined,
                java.awt.AlphaComposite.getInstance(java.awt.AlphaComposite.SRC_OVER, kind == MarkerSize.LARGE ? 0.2f : 0.5f));
    }

    /** Draws a round marker on the point in <code>color</code>, ringed in <code>highlight</code>. */
    public static void drawTagged(geometry.Point32 p, Object tag, java.awt.Color highlight, java.awt.Color color,
            Viewport viewport, java.awt.Graphics2D g) {
        // The wider ring is drawn first in highlight, or in color when highlight is null; the
        // 6-pixel ring in color is drawn inside it.
        drawMarker(p, null, 10, highlight != null ? highlight : color, viewport, g);
        drawMarker(p, null, 6, color, viewport, g);
    }
}
