package unnamed;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import c.DoublePoint;
import geometry.Range;

/**
 * Traces a shape's outline on a picture laid on its frame (centred on the origin, <code>scale</code> units a pixel):
 * the points of the outline where the picture is dark.
 */
public final class Tracer {

    private Tracer() {
    }

    /** Along the sides of the rectangle of <code>size</code> (x by y), every <code>step</code> units. */
    public static List<DoublePoint> traceRect(BufferedImage image, double scale, Camera frame, double step,
            Object mask, Range size, Object unused) {
        List<double[]> outline = new ArrayList<>();
        double hx = size.x / 2, hy = size.y / 2;
        for (double s = -hx; s <= hx; s += step) {
            outline.add(new double[] {s, -hy});
            outline.add(new double[] {s, hy});
        }
        for (double s = -hy; s <= hy; s += step) {
            outline.add(new double[] {-hx, s});
            outline.add(new double[] {hx, s});
        }
        return dark(image, scale, frame, outline);
    }

    /** Around the circle of <code>radius</code>, every <code>step</code> units (from the angle <code>start</code>). */
    public static List<DoublePoint> traceCircle(BufferedImage image, double scale, Camera frame, double step,
            Object mask, double radius, double start) {
        List<double[]> outline = new ArrayList<>();
        int n = Math.max(8, (int) Math.ceil(2 * Math.PI * radius / step));
        for (int k = 0; k < n; k++) {
            double a = start + 2 * Math.PI * k / n;
            outline.add(new double[] {radius * Math.cos(a), radius * Math.sin(a)});
        }
        return dark(image, scale, frame, outline);
    }

    private static List<DoublePoint> dark(BufferedImage image, double scale, Camera frame, List<double[]> outline) {
        List<DoublePoint> points = new ArrayList<>();
        for (double[] p : outline) {
            int px = (int) Math.floor(image.getWidth() / 2.0 + p[0] / scale);
            int py = (int) Math.floor(image.getHeight() / 2.0 - p[1] / scale);
            if (px >= 0 && py >= 0 && px < image.getWidth() && py < image.getHeight()) {
                int rgb = image.getRGB(px, py);
                if (ImageWriter.luminance((rgb >> 16) & 255, (rgb >> 8) & 255, rgb & 255) / 255.0 < 0.5) {
                    points.add(frame.toWorld(p[0], p[1], 0));
                }
            }
        }
        return points;
    }
}
