package unnamed;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import geometry.Point32;

/**
 * A tile of a document drawn for one range of sizes: the document's image buffer scaled to a square of the
 * range's greatest size (in pixels), or smaller where a pixel budget allows less.
 */
public class RenderedTile {

    /** Tiles are drawn with bilinear interpolation. */
    public static final int DEFAULT_MODE = 1;

    private final Document2 source;
    private final Renderer renderer;
    private final Point32 origin;
    private final double minSize;
    private final double maxSize;
    private final int mode;
    private BufferedImage image;

    public RenderedTile(Document2 source, Renderer renderer, Point32 origin, double minSize, double maxSize, int mode) {
        this.source = source;
        this.renderer = renderer;
        this.origin = origin;
        this.minSize = minSize;
        this.maxSize = maxSize;
        this.mode = mode;
    }

    /** Draws the tile at its greatest size. */
    public void prepare() {
        // Rounded up, so a greatest size of 127.3 draws a 128-pixel side.
        draw((int) Math.ceil(maxSize));
    }

    /** Draws the tile with at most <code>pixels</code> pixels. */
    public void prepareWithBudget(long pixels) {
        // The side is the smaller of the rounded-up size and the square root of the budget. With
        // size 256.5 and 10,000 pixels, min(257, 100) gives a 100x100 tile. A budget below 1
        // counts as 1.
        draw((int) Math.min(Math.ceil(maxSize), Math.floor(Math.sqrt(Math.max(1, pixels)))));
    }

    private void draw(int side) {
        // BufferedImage rejects a zero side.
        side = Math.max(1, side);
        BufferedImage from = source.getViewport().getBuffer(BufferKind.IMAGE).getImage();
        image = new BufferedImage(side, side, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        // Other modes use Graphics2D's default interpolation.
        if (mode == DEFAULT_MODE) {
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        }
        // Stretched to a square whatever the source's aspect ratio.
        g.drawImage(from, 0, 0, side, side, null);
        g.dispose();
    }

    /** The drawn image; null until the tile is drawn. */
    public BufferedImage getImage() {
        return image;
    }

    public long getByteCount() {
        // Four bytes per ARGB pixel, counted in long: a 256x256 tile is 262,144 bytes.
        return image == null ? 0 : 4L * image.getWidth() * image.getHeight();
    }

    public double getMinSize() {
        return minSize;
    }

    public double getMaxSize() {
        return maxSize;
    }

    public Point32 getOrigin() {
        return origin;
    }

    public Renderer getRenderer() {
        return renderer;
    }
}
