package unnamed;

import java.awt.Color;
import java.util.Map;

import geometry.Color3;
import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.NodeComponent;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.TransparencyAttributes;

/**
 * Builds the appearances that {@link AppearanceCache} keeps: a key names what picks an appearance (selection,
 * styles, colour, two-sidedness), and the appearance is made from the attributes cached under the styles.
 */
final class AppearanceBuilder {

    /**
     * This character splits the key back into its parts. Styles containing it would shift the
     * parts apart.
     */
    private static final String SEPARATOR = "\u001f";

    private AppearanceBuilder() {
    }

    /** The key of the appearance for these choices; the viewport and the caches do not change it. */
    static String buildKey(SelectionState selectionState, String style, String style2, String style3, Color color,
            Viewport viewport, boolean doubleSided, Map<String, TransparencyAttributes> transparencyCache,
            Map<String, PolygonAttributes> polygonCache, Map<String, LineAttributes> lineCache,
            Map<String, PointAttributes> pointCache, Map<String, Material> materialCache) {
        // Null styles become the text "null" and a null colour becomes empty. The colour is the
        // ARGB in hex, so opaque red gives "ffff0000". Viewport and caches are left out, so equal
        // choices share one key.
        return String.join(SEPARATOR, selectionState.name(), String.valueOf(style), String.valueOf(style2),
                String.valueOf(style3), color == null ? "" : Integer.toHexString(color.getRGB()),
                Boolean.toString(doubleSided));
    }

    /**
     * The appearance the key names: the material, polygon, transparency and point attributes cached under its
     * style (the lines' under its second style), else made from its colour; lines are wider the more the shape is
     * selected.
     */
    static Appearance build(String key, Map<String, TransparencyAttributes> transparencyCache,
            Map<String, PolygonAttributes> polygonCache, Map<String, LineAttributes> lineCache,
            Map<String, PointAttributes> pointCache, Map<String, Material> materialCache,
            LineAttributes lineAttributes, RenderingAttributes renderingAttributes, float lineWidthSmall,
            float lineWidthMedium, float lineWidthLarge, float shininess) {
        // The limit of -1 keeps trailing empty parts, so a key always splits into six.
        String[] parts = key.split(SEPARATOR, -1);
        SelectionState state = SelectionState.valueOf(parts[0]);
        String style = parts[1];
        // Parsed as a long because "ffff0000" is above the int range. The cast keeps the bits, and
        // true keeps the alpha.
        Color color = parts[4].isEmpty() ? null : new Color((int) Long.parseLong(parts[4], 16), true);
        boolean doubleSided = Boolean.parseBoolean(parts[5]);
        Color3 point = AppearanceCache.lookupPoint(state, style, color);

        Appearance appearance = new Appearance();
        // Cached attributes are copied, so changing one appearance leaves the cache and other
        // appearances alone.
        Material material = copy(materialCache.get(style));
        if (material == null) {
            // Point components run 0 to 1 and are scaled to 0 to 255: 0.5 gives 128.
            material = AppearanceCache.createMaterial(Math.round(point.x * 255), Math.round(point.y * 255),
                    Math.round(point.z * 255), shininess);
        }
        appearance.setMaterial(material);
        appearance.setColoringAttributes(new ColoringAttributes(point, ColoringAttributes.SHADE_GOURAUD));

        // Lines are looked up under the second style, not the first.
        LineAttributes lines = copy(lineCache.get(parts[2]));
        if (lines == null) {
            lines = lineAttributes != null ? copy(lineAttributes) : new LineAttributes();
            // Unselected shapes get the small width, hovered ones the medium, and every other
            // state the large. This applies only when no lines are cached.
            lines.setLineWidth(state == SelectionState.UNSELECTED ? lineWidthSmall
                    : state == SelectionState.HOVERED ? lineWidthMedium : lineWidthLarge);
        }
        appearance.setLineAttributes(lines);

        PolygonAttributes polygons = copy(polygonCache.get(style));
        // Double-sided shapes cull nothing; others have their back faces culled.
        appearance.setPolygonAttributes(polygons != null ? polygons : new PolygonAttributes(
                PolygonAttributes.POLYGON_FILL, doubleSided ? PolygonAttributes.CULL_NONE : PolygonAttributes.CULL_BACK,
                0.0f));
        // With nothing cached, these attributes stay null.
        appearance.setTransparencyAttributes(copy(transparencyCache.get(style)));
        appearance.setPointAttributes(copy(pointCache.get(style)));
        appearance.setRenderingAttributes(copy(renderingAttributes));
        return appearance;
    }

    @SuppressWarnings("unchecked")
    private static <T extends NodeComponent> T copy(T component) {
        // Passing true forces a full copy of the component.
        return component == null ? null : (T) component.cloneNodeComponent(true);
    }
}
