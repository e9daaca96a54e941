package unnamed;

import java.awt.Color;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.vecmath.Color3f;

import geom.Coord33;
import geom.Vector33;
import geometry.Range;

/**
 * A view of the scene from above: world x to the right, world y up, <code>scale</code> pixels to a unit, the
 * world point (centerX, centerY) in the middle of a <code>width</code> by <code>height</code> window.
 */
public class Viewport {

    /** The margin, in pixels, kept free around what a view fits in. */
    public static int margin = 10;

    private final int width;
    private final int height;
    private final double scale;
    private final double centerX;
    private final double centerY;
    /**
     * Copy-on-write, so listeners may be removed while a phase is being handed out.
     */
    private final java.util.List<NodeFilter> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public Viewport(int width, int height, double scale, double centerX, double centerY) {
        this.width = width;
        this.height = height;
        this.scale = scale;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    /** How the view projects: straight down, parallel rays. */
    public ProjectionType getProjectionMode() {
        return ProjectionType.ORTHOGRAPHIC;
    }

    /** The frame of the eye: the direction it looks in (down), its place above the middle of the window, and up (y). */
    public void getFrame(geometry.Vector3 direction, geometry.Point32 position, geometry.Vector3 up, Project project) {
        // Looks straight down with y up; the eye sits at height 1 above the middle.
        direction.set(0.0, 0.0, -1.0);
        position.set(getEyePosition(project));
        up.set(0.0, 1.0, 0.0);
    }

    /** Where the ray through pixel (x, y) starts: above the ground point there, at the eye's height. */
    public geometry.Point32 toWorldPoint(int x, int y) {
        Coord33 ground = unproject(x, y, null);
        // z = 1 matches the eye height used by getEyePosition and the camera, above the ground at
        // z = 0.
        return new geometry.Point32(ground.x, ground.y, 1.0);
    }

    /** The direction of the ray through pixel (x, y): straight down for every pixel. */
    public geometry.Vector3 toWorldDirection(int x, int y, Account account) {
        return new geometry.Vector3(0.0, 0.0, -1.0);
    }

    /** The eye: above the middle of the window, as in {@link #getCamera}. */
    public geometry.Point32 getEyePosition(Project project) {
        return new geometry.Point32(centerX, centerY, 1.0);
    }

    /** The view that items keep their view styles and selections for: this viewport. */
    public Object getView() {
        return this;
    }

    /** Where the location shows in the window, in pixels. */
    public Range project(Vector33 location) {
        // Pixel y grows downward while world y grows upward, so y is flipped. For example, with
        // width 200, height 100, scale 2 and centre (0, 0), world (10, 5) shows at (120, 40).
        return new Range(0.5 * width + (location.x - centerX) * scale, 0.5 * height - (location.y - centerY) * scale);
    }

    /** The world location on the ground (z = 0) that shows at pixel (x, y); the frame is not used. */
    public Coord33 unproject(int x, int y, Camera3 frame) {
        // This is the inverse of project: in that same view, pixel (120, 40) gives (10, 5, 0). It
        // divides by scale, so scale must not be 0.
        return new Coord33(centerX + (x - 0.5 * width) / scale, centerY - (y - 0.5 * height) / scale, 0.0);
    }

    /** The eye of this view for <code>project</code>: it looks straight down. */
    public Camera3 getCamera(Project project) {
        // Captured so the camera unprojects with this viewport's size, scale and centre.
        Viewport view = this;
        return new Camera3() {
            @Override
            public void computeRay(int x, int y, int w, int h, Project p, Vector33 direction, Vector33 eye,
                    Coord33 near, Coord33 far) {
                Coord33 ground = view.unproject(x, y, null);
                direction.set(0.0, 0.0, -1.0);
                eye.set(ground.x, ground.y, 1.0);
                near.set(ground.x, ground.y, 1.0);
                // near is above the ground and far below it, so the ray from near to far crosses z
                // = 0 at the pixel's ground point.
                far.set(ground.x, ground.y, -1.0);
            }
        };
    }

    /** The plane the view shows: through the middle of the window on the ground, y up, facing the eye. */
    public void getViewPlane(Coord33 origin, Vector33 up, Coord33 normal, Project project) {
        origin.set(centerX, centerY, 0.0);
        up.set(0.0, 1.0, 0.0);
        normal.set(0.0, 0.0, 1.0);
    }

    /**
     * The look of a shape: shaded with the material (lit in <code>color</code> when it has none) or flat in
     * <code>color</code>, filled or outlined.
     */
    public static Appearance createAppearance(Material material, boolean shaded, boolean outlined, String styleName,
            Object viewStyle, Object texture, Color color, Viewport viewport, boolean cullBack) {
        Appearance appearance = new Appearance();
        // The alpha of the colour is dropped; a null colour becomes light grey.
        Color3f c = new Color3f((color != null ? color : Color.LIGHT_GRAY).getRGBColorComponents(null));
        if (shaded) {
            Material m = material != null ? material : new Material();
            // A given material is used as it is; only a new default material takes the colour as
            // its diffuse colour.
            if (material == null) {
                m.setDiffuseColor(c);
            }
            appearance.setMaterial(m);
        } else {
            appearance.setColoringAttributes(new ColoringAttributes(c, ColoringAttributes.SHADE_FLAT));
        }
        // With cullBack, faces turned away are not drawn; otherwise both sides show.
        appearance.setPolygonAttributes(new PolygonAttributes(outlined ? PolygonAttributes.POLYGON_LINE
                : PolygonAttributes.POLYGON_FILL, cullBack ? PolygonAttributes.CULL_BACK : PolygonAttributes.CULL_NONE, 0.0f));
        if (outlined) {
            // Outlines are 1 pixel wide, solid and antialiased.
            appearance.setLineAttributes(new LineAttributes(1.0f, LineAttributes.PATTERN_SOLID, true));
        }
        return appearance;
    }

    /** The colour of a role: yellow for a selected vertex, the item's own colour (gray if none) otherwise. */
    public static Color resolveColor(SelectionState role, String styleKey, Color itemColor, Object style, Viewport viewport) {
        // A selected vertex is always yellow, whatever colour the item has.
        if (role == SelectionState.SELECTED_VERTEX) {
            return Color.YELLOW;
        }
        return itemColor != null ? itemColor : Color.GRAY;
    }

    private final java.util.Map<BufferKind, bundle.Config> buffers = new java.util.EnumMap<>(BufferKind.class);

    /** The view's buffer of the given kind; a buffer without an image where none was set. */
    public bundle.Config getBuffer(BufferKind kind) {
        // A missing buffer is made and kept on first request, so later calls return that same
        // object until setBuffer replaces it.
        return buffers.computeIfAbsent(kind, k -> new bundle.Config(null));
    }

    public void setBuffer(BufferKind kind, bundle.Config buffer) {
        buffers.put(kind, buffer);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void addListener(NodeFilter listener) {
        listeners.add(listener);
    }

    public void removeListener(NodeFilter listener) {
        listeners.remove(listener);
    }

    /** Hands the drawing phase <code>phase</code> to the listeners. */
    public void firePhase(RenderPhase phase) {
        for (NodeFilter listener : listeners) {
            listener.accepts(phase);
        }
    }

    /** The height of the ground that the window shows, in world units. */
    public double getExtent() {
        // For example, a height of 100 pixels at scale 2 shows 50 units.
        return height / scale;
    }

    /** The view's turn about x, y and z, in radians: a view from above is not turned. */
    public geometry.Vector3 getRotation() {
        return new geometry.Vector3(0.0, 0.0, 0.0);
    }

    /** Fills those of the view's direction, middle point on the ground and up that are given. */
    public void readGeometry(geometry.Vector3 direction, geometry.Point32 origin, geometry.Vector3 up, Project project) {
        // Null arguments are skipped, so callers can fill only the parts they need.
        if (direction != null) {
            direction.set(0.0, 0.0, -1.0);
        }
        if (origin != null) {
            origin.set(centerX, centerY, 0.0);
        }
        if (up != null) {
            up.set(0.0, 1.0, 0.0);
        }
    }

    /** The view's scale, in pixels a unit. */
    public double getZoom() {
        return scale;
    }

    /** The colour of a style's role in the view; null where the style sets none (no style is set). */
    public static geometry.Color4 lookupColor(SelectionState role, String styleKey, Object style, Viewport viewport) {
        return null;
    }

    /** The key of the view's style: its own identity. */
    public String getId() {
        // Based on identity, so two viewports with the same settings get different ids; identity
        // hashes are not guaranteed unique.
        return Integer.toHexString(System.identityHashCode(this));
    }

    /** Same as {@link #resolveColor}. */
    public static Color stateColor(SelectionState role, String styleKey, Color itemColor, Object style, Viewport viewport) {
        return resolveColor(role, styleKey, itemColor, style, viewport);
    }

    /** Same as {@link #getId()}. */
    public String getKey() {
        return getId();
    }

    /** Same as {@link #lookupColor}. */
    public static geometry.Color4 styleFor(SelectionState role, String styleKey, Object style, Viewport viewport) {
        return lookupColor(role, styleKey, style, viewport);
    }

    /** Same as {@link #resolveColor}. */
    public static Color colorFor(SelectionState role, String styleKey, Color itemColor, Object style, Viewport viewport) {
        return resolveColor(role, styleKey, itemColor, style, viewport);
    }

    /** The component the view draws on: the view itself. */
    public Object getCanvas() {
        return this;
    }

    /** Where the pointer is on the ground: the view follows no pointer, so the origin (the frame is not used). */
    public geometry.Point32 getCursorPoint(Object frame) {
        // A new point on every call, so callers may change it freely.
        return new geometry.Point32();
    }

    /** Same as {@link #createAppearance}, flat in <code>color</code>, made partly clear by <code>alpha</code>. */
    public static Appearance styledAppearance(String style, boolean selected, boolean focused, float alpha, String key,
            Object texture, Color color, Viewport viewport, boolean cullBack) {
        // Flat, filled, with no material and no view style.
        Appearance appearance = createAppearance(null, false, false, style, null, texture, color, viewport, cullBack);
        // Transparency is added only below full alpha. For example, alpha 0.25 gives a
        // transparency of 0.75.
        if (alpha < 1.0f) {
            appearance.setTransparencyAttributes(new org.jogamp.java3d.TransparencyAttributes(
                    org.jogamp.java3d.TransparencyAttributes.BLENDED, 1.0f - alpha));
        }
        return appearance;
    }
}
