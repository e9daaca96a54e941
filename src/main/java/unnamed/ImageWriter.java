package unnamed;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

/**
 * Reads, scales and writes images.
 */
public class ImageWriter {

    /** Reads the image at <code>path</code>, or returns null when it can't be read. */
    public static BufferedImage readImage(Path path) {
        try {
            return ImageIO.read(path.toFile());
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
            return null;
        }
    }

    /** Writes <code>image</code> to <code>file</code> in the format its name ends with. */
    public static void writeImage(BufferedImage image, File file) {
        String name = file.getName();
        // The text after the last dot is the format name, so "out.png" gives "png"; a name without
        // a dot gives the whole name.
        String format = name.substring(name.lastIndexOf('.') + 1);
        try {
            // An IOException is logged, not thrown.
            ImageIO.write(image, format, file);
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
        }
    }

    /** The image file at <code>path</code>. */
    public static File open(String path) {
        return new File(path);
    }

    /** Reads the image in <code>file</code> as ARGB ints, or returns null when it can't be read. */
    public static BufferedImage read(File file) {
        BufferedImage image = readImage(file.toPath());
        // An image already in int ARGB is returned as it is, not copied, so changes to it change
        // the original.
        if (image == null || image.getType() == BufferedImage.TYPE_INT_ARGB) {
            return image;
        }
        // Drawing onto an ARGB image converts any other pixel layout and keeps transparency.
        BufferedImage argb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = argb.createGraphics();
        g.drawImage(image, 0, 0, null);
        // The graphics context is released once drawing is done.
        g.dispose();
        return argb;
    }

    /** Writes <code>image</code> to the file <code>path</code> in <code>format</code>; tells whether it was written. */
    public static boolean write(BufferedImage image, File file, ImageFormat format) {
        return write(image, file.getPath(), format);
    }

    /** Writes <code>image</code> to the file <code>path</code> in <code>format</code>; tells whether it was written. */
    public static boolean write(BufferedImage image, String path, ImageFormat format) {
        try {
            // ImageIO.write returns false when no writer knows the format name.
            return ImageIO.write(image, format.getFormatName(), new File(path));
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
            return false;
        }
    }

    public static BufferedImage resize(BufferedImage image, int width, int height) {
        // The result is always int ARGB, whatever the source type.
        BufferedImage resized = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = resized.createGraphics();
        // Bilinear interpolation gives smoother scaling than the nearest-neighbour default.
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        // Stretches to exactly width by height; proportions are not kept.
        g.drawImage(image, 0, 0, width, height, null);
        g.dispose();
        return resized;
    }

    /** The colour of <code>palette</code> nearest to <code>rgb</code> (alpha set opaque); <code>rgb</code> where the palette is empty. */
    public static int mapColor(int rgb, int[] palette) {
        int best = rgb;
        // Starting from the largest value means the first palette colour always wins at first,
        // whatever its distance.
        long bestDistance = Long.MAX_VALUE;
        for (int c : palette) {
            // Alpha bits take no part; the distance is the squared RGB distance.
            long dr = ((c >> 16) & 0xFF) - ((rgb >> 16) & 0xFF);
            long dg = ((c >> 8) & 0xFF) - ((rgb >> 8) & 0xFF);
            long db = (c & 0xFF) - (rgb & 0xFF);
            // The largest value is 3·255² = 195075.
            long d = dr * dr + dg * dg + db * db;
            // Strict less-than keeps the earliest of equally near colours.
            if (d < bestDistance) {
                bestDistance = d;
                // The result is forced opaque.
                best = c | 0xFF000000;
            }
        }
        return best;
    }

    /** The grey value, 0 to 255, of a colour. */
    public static int luminance(int red, int green, int blue) {
        // The weights sum to 1, so 255, 255, 255 gives 255; green counts most.
        return (int) Math.round(0.299 * red + 0.587 * green + 0.114 * blue);
    }

    /** The largest size with the image's proportions that fits in <code>area</code>. */
    public static Dimension fit(int width, int height, Dimension area) {
        // The smaller ratio makes both sides fit: 400x200 in 100x100 scales by 0.25 to 100x50.
        double scale = Math.min((double) area.width / width, (double) area.height / height);
        // Truncation, not rounding, keeps the result from growing past the area.
        return new Dimension((int) (width * scale), (int) (height * scale));
    }

    /** <code>image</code> resized to fit <code>width</code> by <code>height</code> inside a blank border <code>padding</code> wide. */
    public static BufferedImage resize(BufferedImage image, int width, int height, int padding) {
        // Without padding the image fills the whole size.
        if (padding == 0) {
            return resize(image, width, height);
        }
        BufferedImage padded = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = padded.createGraphics();
        // The inner image is 2·padding smaller each way: 100x100 with padding 10 draws 80x80 at
        // (10, 10).
        g.drawImage(resize(image, width - 2 * padding, height - 2 * padding), padding, padding, null);
        g.dispose();
        return padded;
    }

    /** A copy of <code>image</code> of its own type, sharing no pixels with it. */
    public static BufferedImage copy(BufferedImage image) {
        // A custom type can't be built from a type code, so the copy reuses the colour model with
        // a copy of the raster.
        if (image.getType() == BufferedImage.TYPE_CUSTOM) {
            return new BufferedImage(image.getColorModel(), image.copyData(image.getRaster().createCompatibleWritableRaster()),
                    image.isAlphaPremultiplied(), null);
        }
        BufferedImage copy = new BufferedImage(image.getWidth(), image.getHeight(), image.getType());
        // getData returns a copy of the pixels, so the two images share none.
        copy.setData(image.getData());
        return copy;
    }

    /** The region of <code>image</code> at (x, y), <code>width</code> by <code>height</code> (sharing its pixels). */
    public static BufferedImage crop(BufferedImage image, int x, int y, int width, int height) {
        // The pixels are shared: drawing on the crop changes the source.
        return image.getSubimage(x, y, width, height);
    }

    /** The pixels of <code>image</code> in its raster's own form. */
    public static Object getRasterData(BufferedImage image) {
        // The array type depends on the raster, such as int[] for an int ARGB image.
        return image.getRaster().getDataElements(0, 0, image.getWidth(), image.getHeight(), null);
    }

    /** The width and height of the image in <code>file</code>, read from its header; 0 by 0 if it can't be read. */
    public static java.awt.Dimension readSize(File file) {
        // Reads the size from the header through the first reader that knows the format, without
        // decoding the pixels.
        try (javax.imageio.stream.ImageInputStream in = javax.imageio.ImageIO.createImageInputStream(file)) {
            java.util.Iterator<javax.imageio.ImageReader> readers = javax.imageio.ImageIO.getImageReaders(in);
            if (in != null && readers.hasNext()) {
                javax.imageio.ImageReader reader = readers.next();
                try {
                    reader.setInput(in);
                    return new java.awt.Dimension(reader.getWidth(0), reader.getHeight(0));
                } finally {
                    // The reader is disposed even when reading the size fails.
                    reader.dispose();
                }
            }
        } catch (java.io.IOException e) {
            Log.logger.debug(Log.describe(e));
        }
        return new java.awt.Dimension();
    }

    /** A copy of <code>image</code> in the form the screen draws fastest (ARGB): resized to its own size. */
    public static BufferedImage prepare(BufferedImage image) {
        // Resizing to the same size draws a copy in int ARGB.
        return resize(image, image.getWidth(), image.getHeight());
    }
}
