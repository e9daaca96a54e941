package app.bundle;

import geometry.Point32;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import unnamed.ColorUtil;
import unnamed.ImageWriter;
import unnamed.Item;

/**
 * An image that can be sampled between its pixels and resized, with a {@link Filter2}.
 */
public class Resampler {

    private final BufferedImage image;
    private final Filter2 filter;

    protected Resampler(BufferedImage image, Filter2 filter) {
        this.image = image;
        this.filter = filter;
    }

    public static Resampler create(BufferedImage image) {
        return create(image, Filter2.DEFAULT);
    }

    /** A resampler of <code>image</code>; null where there is no image. */
    public static Resampler create(BufferedImage image, Filter2 filter) {
        // A null image gives a null resampler, so callers must check.
        return image == null ? null : new Resampler(image, filter);
    }

    public BufferedImage getImage() {
        return image;
    }

    /** A copy of the image as it is now. */
    public BufferedImage snapshot() {
        return ImageWriter.copy(image);
    }

    /** The image's pixels (ARGB), row by row. */
    public int[] getPixels() {
        // Row-major with a scan width equal to the image's width: pixel (x, y) is at index y *
        // width + x.
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }

    /** The ARGB value at (<code>x</code>, <code>y</code>) in pixels, centres at half pixels, edges clamped. */
    public int sample(double x, double y) {
        int w = image.getWidth();
        int h = image.getHeight();
        // Centres lie at half pixels, so x 0.5 is pixel 0. Clamping repeats the edges: with w = 4,
        // x = 3.9 gives 3 and x = 0.2 gives 0.
        double fx = Math.max(0, Math.min(w - 1, x - 0.5));
        double fy = Math.max(0, Math.min(h - 1, y - 0.5));
        if (filter == Filter2.NEAREST) {
            // Math.round rounds halves up: fx = 1.5 picks pixel 2.
            return image.getRGB((int) Math.round(fx), (int) Math.round(fy));
        }
        int x0 = (int) fx;
        int y0 = (int) fy;
        // In the last column or row x1 equals x0 (y1 equals y0), so the weights still add up to 1.
        int x1 = Math.min(x0 + 1, w - 1);
        int y1 = Math.min(y0 + 1, h - 1);
        double ax = fx - x0;
        double ay = fy - y0;
        int[] corners = { image.getRGB(x0, y0), image.getRGB(x1, y0), image.getRGB(x0, y1), image.getRGB(x1, y1) };
        // The weights add up to 1: ax = 0.25 and ay = 0.5 give 0.375, 0.125, 0.375, 0.125.
        double[] weights = { (1 - ax) * (1 - ay), ax * (1 - ay), (1 - ax) * ay, ax * ay };
        int result = 0;
        // Each 8-bit channel is blended on its own, shift 0 being blue and 24 alpha; >>> keeps
        // alpha from sign-extending.
        for (int shift = 0; shift < 32; shift += 8) {
            double sum = 0;
            for (int i = 0; i < 4; i++) {
                sum += ((corners[i] >>> shift) & 0xFF) * weights[i];
            }
            // The sum is rounded to the nearest integer before going back into its byte.
            result |= (ColorUtil.clamp((int) Math.round(sum)) << shift);
        }
        return result;
    }

    /**
     * The image resized to <code>width</code> pixels wide: as high as wide where <code>square</code>,
     * else keeping its proportions.
     */
    public Resampler resize(int width, boolean square) {
        // Proportional height, never below 1: 100 x 50 resized to 40 wide is 20 high.
        int height = square ? width : Math.max(1, (int) Math.round((double) image.getHeight() * width / image.getWidth()));
        BufferedImage out = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        double sx = (double) image.getWidth() / width;
        double sy = (double) image.getHeight() / height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Each output pixel samples at its centre mapped into the source. Halving a width
                // of 4 (sx = 2) makes output x 0 sample at 1.0, halfway between source pixels 0
                // and 1.
                out.setRGB(x, y, sample((x + 0.5) * sx, (y + 0.5) * sy));
            }
        }
        // The new resampler keeps this filter; this image is left unchanged.
        return new Resampler(out, filter);
    }

    /**
     * The points of <code>corners</code> (pixel positions in this image, rows counted up from the
     * bottom of a canvas <code>height</code> high) sampled every <code>step</code> along the outline they
     * make, each with the colour of the image there.
     */
    public List<Item> resample(BufferedImage normals, int height, Object mask, Object transform, List<Point32> corners, int step,
            boolean closed, String name, Object listener) {
        List<Item> items = new ArrayList<>();
        // An open outline has one segment fewer than it has corners; with no corners the loop does
        // not run either way.
        int count = closed ? corners.size() : corners.size() - 1;
        for (int i = 0; i < count; i++) {
            Point32 from = corners.get(i);
            // The modulo joins the last corner back to the first when closed.
            Point32 to = corners.get((i + 1) % corners.size());
            // At least 1, so coincident corners give one point and t never divides by zero.
            double length = Math.max(1, from.distance(to));
            // A step below 1 counts as 1. d stays below length, so each segment yields its start
            // but not its end.
            for (double d = 0; d < length; d += Math.max(1, step)) {
                double t = d / length;
                // Linear between the two corners, z included.
                Point32 point = new Point32(from.x + t * (to.x - from.x), from.y + t * (to.y - from.y), from.z + t * (to.z - from.z));
                // Canvas rows count up from the bottom and image rows down from the top: with
                // height 100, y 10 samples row 90.
                int color = sample(point.x, height - point.y);
                items.add(new Sample(point, color));
            }
        }
        return items;
    }

    /** A point of the image with its colour. */
    static final class Sample implements Item {
        private final Point32 point;
        private final int color;

        Sample(Point32 point, int color) {
            this.point = point;
            this.color = color;
        }

        @Override
        public Point32 getPoint() {
            return point;
        }

        @Override
        public int getColor() {
            return color;
        }
    }
}
