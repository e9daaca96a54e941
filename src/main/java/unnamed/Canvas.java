package unnamed;

import app.bundle.LoadMode;
import bundle.Source;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/**
 * The canvas of a page: its images in each view mode, the size of its source image and of the image shown,
 * and how the page is cut (segments across, the margin of each tile, the angle it starts at).
 */
public class Canvas {

    /**
     * One image per view mode; setting a mode again replaces its image.
     */
    private final Map<ViewMode2, BufferedImage> images = new HashMap<>();
    private final Dimension sourceSize = new Dimension();
    private final Dimension size = new Dimension();
    private int segments;
    private int margin;
    private double offset;
    private int count;
    private String title;

    /** The image of the page in <code>mode</code>; null where it has none. */
    public Source getImage(ViewMode2 mode, LoadMode load) {
        BufferedImage image = images.get(mode);
        // Each call wraps the stored image in a new Source.
        return image == null ? null : new Source(image);
    }

    public void setImage(ViewMode2 mode, BufferedImage image) {
        images.put(mode, image);
    }

    public int getHeight() {
        return size.height;
    }

    public int getWidth() {
        return size.width;
    }

    public void setSize(Dimension value) {
        // The size is copied into the canvas's own Dimension, so later changes to the argument do
        // not reach it.
        size.setSize(value);
    }

    public Dimension getSourceSize() {
        // Returns a copy, so callers cannot change the stored source size through it.
        return new Dimension(sourceSize);
    }

    public void setSourceSize(Dimension value) {
        sourceSize.setSize(value);
    }

    public int getSegments() {
        return segments;
    }

    public void setSegments(int value) {
        segments = value;
    }

    public int getMargin() {
        return margin;
    }

    public void setMargin(int value) {
        margin = value;
    }

    public double getOffset() {
        return offset;
    }

    public void setOffset(double value) {
        offset = value;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int value) {
        count = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        title = value;
    }

    /** The file name of the page <code>name</code>'s image in <code>mode</code>, with its extension if asked. */
    public static String outputName(ViewMode2 mode, String name, boolean withExtension) {
        // The mode's text is joined in: name "p1" with a mode that prints as IMAGE gives
        // "p1_IMAGE.jpg".
        return name + "_" + mode + (withExtension ? ".jpg" : "");
    }

    /** The file of the tile at <code>row</code>, <code>column</code> of the page <code>name</code> in <code>dir</code>. */
    public static Path tileFile(int row, int column, Path dir, String prefix, String label, String name, ViewMode2 mode) {
        // The label sits between name and mode, and row comes before column: prefix "t", name "p",
        // label "L", a mode printing as M, row 2 and column 3 give "tpL_M_2_3.jpg".
        return dir.resolve(prefix + name + label + "_" + mode + "_" + row + "_" + column + ".jpg");
    }
}
