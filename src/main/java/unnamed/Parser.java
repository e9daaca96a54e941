package unnamed;

import geom.Vector33;
import geometry.Range;

/**
 * Reads options written as <code>key</code> or <code>key=value</code> items, separated by semicolons or commas
 * (a key without a value gets the empty value), and measures drags in a viewport.
 */
public class Parser {

    /** The options of <code>text</code>; null for no text. */
    public static Properties2 parse(String text) {
        if (text == null) {
            return null;
        }
        Properties2 properties = new Properties2();
        // Either separator ends an item, so a value cannot hold a semicolon or a comma. "a=1,b"
        // gives a = "1" and b = "".
        for (String part : text.split("[;,]")) {
            // Empty or blank items are skipped: "a;;b" gives only a and b.
            if (part.isBlank()) {
                continue;
            }
            // Only the first '=' splits: "k=x=y" gives key k and value "x=y". "=x" gives the empty
            // key.
            int eq = part.indexOf('=');
            String key = (eq < 0 ? part : part.substring(0, eq)).trim();
            String value = eq < 0 ? "" : part.substring(eq + 1).trim();
            properties.put(key, value);
        }
        return properties;
    }

    /**
     * How many times farther the pointer at (x, y) is from the centre, as the viewport shows it, than where the
     * drag started (startX, startY); 0 when the drag started on the centre.
     */
    public static double measure(int startX, int startY, int x, int y, Viewport viewport, Vector33 startPoint,
            Vector33 center, Project project) {
        // The centre in the viewport's pixels, like the mouse positions it is compared with.
        Range c = viewport.project(center);
        // Example: with the centre at (100, 100), a drag from (110, 100) to (120, 100) gives 20 /
        // 10 = 2.0.
        double d0 = Math.hypot(startX - c.x, startY - c.y);
        // A drag that starts on the centre would divide by zero; 0 is returned instead.
        if (d0 == 0.0) {
            return 0.0;
        }
        return Math.hypot(x - c.x, y - c.y) / d0;
    }

    /**
     * Adds the closed outline through the points to the group, in <code>color</code>; the other arguments say how the
     * view styles it (they do not change the lines).
     */
    public static void addOutline(org.jogamp.java3d.BranchGroup group, java.util.List<geometry.Point33> points,
            java.awt.Color color, String type, boolean closed, boolean dashed, int width, boolean transparent,
            Viewport viewport, boolean selected, boolean highlighted, String style) {
        // A null list, or one of fewer than two points, adds nothing to the group.
        if (points != null && points.size() > 1) {
            group.addChild(Origin.lineLoop(points, color));
        }
    }

    /** Adds the closed outline through the points to the group, as {@link #addOutline}. */
    public static void addPolyline(org.jogamp.java3d.BranchGroup group, java.util.List<? extends geometry.Point33> points,
            java.awt.Color color, String style, boolean closed, boolean dashed, float width, boolean transparent,
            Viewport viewport, boolean hovered, int detail, String key) {
        if (points != null && points.size() > 1) {
            group.addChild(Origin.lineLoop(points, color));
        }
    }

    /** The segment from (x0, y0, z0) to (x1, y1, z1) as a scene shape, in <code>color</code> (pickable or not). */
    public static org.jogamp.java3d.Shape3D createSegment(float x0, float y0, float z0, float x1, float y1, float z1,
            java.awt.Color color, String style, boolean pickable, float width, boolean solid, Viewport viewport,
            boolean selected, boolean focused, String key) {
        // Two vertices and coordinates only. The colour comes from the appearance, not from the
        // vertices.
        org.jogamp.java3d.LineArray line = new org.jogamp.java3d.LineArray(2, org.jogamp.java3d.GeometryArray.COORDINATES);
        line.setCoordinate(0, new org.jogamp.vecmath.Point3f(x0, y0, z0));
        line.setCoordinate(1, new org.jogamp.vecmath.Point3f(x1, y1, z1));
        org.jogamp.java3d.Shape3D shape = new org.jogamp.java3d.Shape3D(line,
                Viewport.createAppearance(null, false, true, style, null, null, color, viewport, false));
        // A shape that is not pickable is passed over by picking in the scene.
        shape.setPickable(pickable);
        return shape;
    }
}
