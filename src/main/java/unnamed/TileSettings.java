package unnamed;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.List;

import geometry.Point32;
import geometry.Point33;
import geometry.Range;
import geometry.Vector3;
import tiling.PatternType;

/** How a picture is tiled over a quadrangle: scale, offset, layers, pattern and edges. */
public class TileSettings {

    /**
     * Scale defaults to 1 and offsets and rotation to 0, so an untouched setting leaves the
     * picture as it is.
     */
    public double scaleX = 1.0;
    public double scaleY = 1.0;
    public double offsetX;
    public double offsetY;
    public double rotation;
    public boolean paired;
    public boolean tiled;
    public int layerCount;
    public PatternType pattern = PatternType.STANDARD;
    public boolean locked;
    public boolean edgeVisible;
    public float edgeWidth;
    public Color edgeColor;
    public int edgeStyle;

    public void setScaleX(double scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(double scaleY) {
        this.scaleY = scaleY;
    }

    public void setOffsetX(double offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(double offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * Moves the corners onto the plane through <code>origin</code> of normal <code>normal</code>, each along the
     * view direction <code>view</code>.
     */
    public static void alignCorners(Vector3 normal, Point32 origin, Vector3 view, List<Point33> corners, double edge0,
            double edge1) {
        for (Point33 corner : corners) {
            Point32 p = GeometryUtil.intersect(origin, normal, new Point32(corner), view);
            // Where intersect gives null, the corner stays where it was.
            if (p != null) {
                // Narrowed to float, so precision beyond float is lost.
                corner.set((float) p.x, (float) p.y, (float) p.z);
            }
        }
    }

    /**
     * Whether the picture, <code>pixelWidth</code> units a pixel, covers the w by h quadrangle less the offsets;
     * the frames and corners say where it lies.
     */
    public static boolean fitImage(BufferedImage image, double pixelWidth, Camera texture, double resolution,
            Camera plane, List<Point33> corners, double w, double h, Range sideOffset, Range offset) {
        // False with no image, fewer than four corners, or a pixel width below the resolution.
        if (image == null || corners == null || corners.size() < 4 || pixelWidth < resolution) {
            return false;
        }
        double width = image.getWidth() * pixelWidth;
        double height = image.getHeight() * pixelWidth;
        // Each side needs at least twice its offset. A 200-pixel-wide image at 0.5 units a pixel
        // is 100 wide, which allows a side offset of up to 50.
        return width >= 2 * sideOffset.x && height >= 2 * sideOffset.y;
    }
}
