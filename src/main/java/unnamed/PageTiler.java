/*
 * Turns one large source image into a grid of square JPEG tiles and a smaller preview, then either
 * records the layout on the page's document canvas or passes it to the renderer. A tiler is built
 * from a document, a row or explicit page data. renderTiles reads the image through readImage,
 * either whole or via readHalves as two side-by-side regions when it is wide. It then resizes the
 * image to a 2:1 grid of tileSize squares, calls writeTile for each cell and writes the preview.
 * Progress flows through updateProgress into the XmlContext and, when a row is present, into the
 * row.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import app.bundle.Orientation;

import geometry.Matrix4;
import geometry.Point32;
import geometry.Vector3;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;
import java.util.Date;
import java.util.Objects;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.apache.commons.io.FilenameUtils;

public class PageTiler {
    /**
     * Holds -1 until renderTiles sets it to twice the number of tile rows.
     */
    public int segments = -1;
    public boolean wrapEdges = true;
    public boolean exportTiles = false;
    /**
     * Upper bound used when resizing the optional export copy in renderTiles, which gets a height
     * of half this value.
     */
    public int maxSize = 4096;
    private String infix = STRINGS[23];
    @Nullable
    private Row row;
    private int renderCount;
    /**
     * Progress value at the start of the current read or tile pass; accumulated updates are made
     * absolute by adding to it.
     */
    float progressBase;
    Document2 document;
    @NonNull
    private Path root;
    @NonNull
    private File file;
    private int pageIndex;
    @NonNull
    private String name;
    public Item3 library;
    private String prefix;
    public String outputDir = "";
    public String comment = "";
    public int quality = 0;
    public String caption = "";
    public Date date = new Date();
    private int minValue = 0;
    private int scale = 1;
    private int maxValue = 255;
    /**
     * Source widths at or above this are read as two halves by readHalves instead of in one read.
     */
    public int largeThreshold = 35000;
    /**
     * Passed on as the canvas offset and as the renderer's angle argument.
     */
    private double angle = -1.25;
    /**
     * Together with the three axes, this feeds Presets.build to make the transform stored on the
     * document or given to the renderer.
     */
    private Point32 origin = new Point32(0.0, 0.0, 0.0);
    private Vector3 axisX = new Vector3(1.0, 0.0, 0.0);
    private Vector3 axisY = new Vector3(0.0, 1.0, 0.0);
    private Vector3 axisZ = new Vector3(0.0, 0.0, 1.0);

    public Point32 getOrigin() {
        return origin;
    }

    public void setOrigin(Point32 origin) {
        this.origin = origin;
    }

    private double getAngle() {
        return angle;
    }

    public Path getDirectory() {
        // The per-page working directory is the root joined with the page name; both tiles and
        // preview go below it.
        return root.resolve(getName());
    }

    public Path getOutputPath() {
        return getDirectory().resolve(Document2.NAMER.fileNameOf(getName(), true));
    }

    protected PageTiler() {
        // Only this constructor swaps the infix; the other constructors keep the field
        // initializer's value.
        infix = STRINGS[6];
    }

    /**
     * Objects.requireNonNull throws NullPointerException for any null name, file, root or library,
     * so a half-built tiler is never returned. When Checks2 has no hook, the shared static debug
     * level is raised by one, which affects every instance.
     */
    public PageTiler(int pageIndex, @NonNull String name, @NonNull Item3 library, @NonNull File file, @NonNull Path root) {
        int level = getDebugLevel();
        this.pageIndex = pageIndex;
        this.name = Objects.requireNonNull(name);
        this.file = Objects.requireNonNull(file);
        this.root = Objects.requireNonNull(root);
        this.library = Objects.requireNonNull(library);
        if (Checks2.getHook() == null) {
            level++;
            setDebugLevel(level);
        }
    }

    /**
     * The root becomes the parent folder of the document's file path. The output limits are reset
     * to fixed values, with minOutputWidth lowered from its 5000 initializer to 4096. The default
     * reporter is kept unless a non-null one is given.
     */
    public PageTiler(@NonNull Document2 document, @Nullable Logger2 reporter) {
        this(document.getPageIndex(), document.getStorageKey(), document.getLibrary(), document.getPath().toFile(), document.getFilePath().getParent());
        this.document = document;
        this.caption = Document2.captionOf(document);
        wrapEdges = true;
        exportTiles = false;
        maxSize = 4096;
        minOutputWidth = 4096;
        if (reporter != null) {
            this.reporter = reporter;
        }
        setOrigin(document.getOrigin());
    }

    /**
     * Page, name, library and file all come from the row, and the prefix is emptied so tile names
     * get no extra prefix.
     */
    public PageTiler(@NonNull Row row, @NonNull Path root) {
        int level = getDebugLevel();
        this.row = Objects.requireNonNull(row);
        pageIndex = row.getPage();
        name = row.getKey();
        this.root = Objects.requireNonNull(root);
        library = row.getLibrary();
        prefix = "";
        file = this.row.getFile();
        if (level != 0) {
            Checks2.report(new String[5]);
        }
    }

    public String getFileBaseName() {
        return FilenameUtils.getBaseName(file.getName());
    }

    public String getName() {
        return name;
    }

    @Nullable
    protected Dimension readDimension() {
        // Returns null when the size can't be read; renderTiles treats that as a failed render.
        return ImageWriter.readSize(file);
    }

    /**
     * A null context makes this a no-op. Without accumulate, value is added to the stored integer
     * progress; with accumulate, the result is offset plus value. For example, with progress 20
     * and value 0.8, v is 20.8, which truncates back to 20, so nothing is stored; fractions are
     * not kept between calls.
     */
    final void updateProgress(XmlContext cxt, boolean accumulate, float offset, float value, String message) {
        int level = getDebugLevel();
        if (cxt == null) {
            return;
        }
        int progress = cxt.getValue();
        float v = progress;
        if (accumulate) {
            v = offset + value;
            if (level != 0) {
                v += value;
            }
        } else {
            v += value;
        }
        // Context and row are written only when the integer part actually changes, which avoids
        // repeated setValue calls for sub-point steps.
        if (progress != (int) v) {
            progress = (int) v;
            cxt.setValue(progress);
            if (row != null) {
                row.setPage(progress);
                if (message != null) {
                    row.setTitle(message);
                }
            }
        }
    }

    /** Reads the image, or only the given region of it, reporting the read progress. */
    public BufferedImage readImage(XmlContext cxt, float pass, Rectangle rect, boolean isMip) {
        BufferedImage result = null;
        // Recorded before reading so that progress reported during the read can be offset from the
        // value at its start.
        progressBase = cxt != null ? cxt.getValue() : 0;
        try (FileInputStream in = new FileInputStream(file)) {
            // The reader is the first one registered for the upper-cased file extension; if there
            // is none, next() throws and the outer catch returns null.
            ImageReader reader = ImageIO.getImageReadersBySuffix(
                    FilenameUtils.getExtension(file.toString()).toUpperCase()).next();
            reader.setInput(ImageIO.createImageInputStream(in), false);
            reader.addIIOReadProgressListener(new TileProgressListener(this, pass, cxt, isMip, reader));
            if (rect == null) {
                result = reader.read(0);
            } else {
                ImageReadParam param = reader.getDefaultReadParam();
                param.setSourceRegion(rect);
                try {
                    // A failed region read is logged at debug level only and leaves result null,
                    // so the caller sees null just as for a whole-image failure.
                    result = reader.read(0, param);
                } catch (Exception e) {
                    Log.logger.debug(Log.stackTrace(e));
                }
            }
            // The listener is removed, the stream closed and the reader disposed before returning,
            // so the reader holds no reference to this tiler or the file.
            reader.removeAllIIOReadProgressListeners();
            if (reader.getInput() != null) {
                if (reader.getInput() instanceof ImageInputStream) {
                    ((ImageInputStream) reader.getInput()).close();
                }
            }
            reader.dispose();
            return result;
        } catch (Exception e) {
            Log.logger.error(Log.stackTrace(e));
            return null;
        }
    }

    /**
     * Seven back-to-back ranges covering 0 to 100, where each end is the next start; renderTiles
     * uses them as the steps of its ProgressModel.
     */
    public static Range[] defaultRanges() {
        Range[] ranges = new Range[7];
        ranges[0] = new Range(0.0f, 1.0f);
        ranges[1] = new Range(1.0f, 14.0f);
        ranges[2] = new Range(14.0f, 20.0f);
        ranges[3] = new Range(20.0f, 30.0f);
        ranges[4] = new Range(30.0f, 70.0f, 50);
        ranges[5] = new Range(70.0f, 85.0f);
        ranges[6] = new Range(85.0f, 100.0f);
        return ranges;
    }

    /**
     * Returns false when the document has no canvas, the size can't be read or the image read
     * fails, and true once the tiles and preview are written. Stages run in a fixed order: read,
     * optional export, resize to the grid, tile writing, preview, then metadata or render. Each
     * later stage relies on the width, height and segments that the earlier ones set.
     */
    public boolean renderTiles(@NonNull XmlContext cxt) {
        int level = getDebugLevel();
        Range argued = null;
        ProgressModel model = null;
        ProgressModel parent = cxt.getProgress();
        if (parent != null) {
            Range holder = parent.getRange();
            if (holder != null) {
                // The model is attached to the reporter's own range when it has one, and otherwise
                // to the parent's range.
                argued = holder.getReporter().getRange();
                if (argued == null) {
                    argued = holder;
                }
                model = new ProgressModel(argued, defaultRanges());
            }
        }
        // Fractions of the remaining progress given to each stage. For example, starting at 20
        // leaves a remainder of 80, so the first update adds 80 × 0.01 = 0.8.
        final float pass0 = 0.01f;
        final float pass1 = 0.14f;
        final float pass2 = 0.05f;
        final float pass3 = 0.1f;
        final float pass4 = 0.69f;
        int start = 0;
        if (cxt != null) {
            start = cxt.getValue();
        }
        float progress = start;
        float remainder = 100.0f - start;
        updateProgress(cxt, false, 0, remainder * pass0, STRINGS[8]);
        if (model != null) {
            model.setKey(new Key(STRINGS[45]));
        }
        Dimension size = readDimension();
        Canvas canvas = null;
        if (document != null) {
            canvas = document.getCanvas();
            if (canvas == null) {
                reporter.error(STRINGS[13]);
                return false;
            }
            canvas.setSize(size);
        }
        if (size == null) {
            String message = STRINGS[42] + file;
            reporter.error(message);
            updateProgress(cxt, false, 0, -1f, message);
            return false;
        }
        BufferedImage image = null;
        // With the default threshold, a 40000-pixel-wide source is read in two halves, while a
        // 30000-pixel one is read in one call.
        if (size.width >= largeThreshold) {
            image = readHalves(cxt, pass1, size, image);
        } else {
            image = readFullImage(cxt, pass1, image);
        }
        if (image == null) {
            return false;
        }
        if (model != null) {
            model.setKey(new Key(STRINGS[36]));
        }
        Path directory = getDirectory();
        DefaultPaths.ensureDir(directory);
        Path output = directory.resolve(STRINGS[20]);
        DefaultPaths.ensureDir(output);
        int width = size.width;
        int height = size.height;
        Dimension target = new Dimension(size);
        if (exportTiles) {
            Path clonedPath = output.resolve(name);
            Log.logger.debug(STRINGS[7]);
            // The export copy is scaled to maxSize by half of maxSize (4096 × 2048 by default) and
            // saved as a JPEG next to the tiles.
            BufferedImage copy = ImageWriter.resize(image, maxSize, maxSize / 2);
            Log.logger.debug(STRINGS[28]);
            boolean wrote = ImageWriter.write(copy, clonedPath.toString() + infix + row.getEntry().getSuffix(), ImageFormat.JPG);
            Log.logger.debug(STRINGS[34] + wrote);
        }
        updateProgress(cxt, false, 0, remainder * pass2, STRINGS[0]);
        if (model != null) {
            model.setKey(new Key(STRINGS[17]));
        }
        // With margin 0 and tileSize 1024, as the static initializer sets them, each output tile
        // is 1024 square. A 3000-pixel-high image gives 2 rows and 4 segments, so the grid is 4096
        // × 2048.
        int outTile = tileSize - 2 * margin;
        int outRows = Math.max(1, height / outTile);
        segments = outRows * 2;
        int outCols = outTile * segments;
        int x = outCols / 2;
        // The image is resized only when its width differs from the grid width; a 4096-wide source
        // with 2 rows is left as is. The explicit GC and settle calls run while the pre-resize
        // image can be collected.
        if (outCols != width) {
            reporter.info(STRINGS[44]);
            image = ImageWriter.resize(image, outCols, x);
            Log.logger.debug(STRINGS[18]);
            MemoryUtil.settle(true);
            Runtime runtime = Runtime.getRuntime();
            runtime.freeMemory();
            runtime.gc();
            Log.logger.debug(STRINGS[22]);
            MemoryUtil.settle(true);
            width = outCols;
            height = x;
            target.setSize(width, height);
        }
        updateProgress(cxt, false, 0, remainder * pass3, STRINGS[9]);
        if (model != null) {
            model.setKey(new Key(STRINGS[26]));
        }
        if (wrapEdges) {
            int rows = 0;
            BufferedImage leftEdge = null;
            BufferedImage rightEdge = null;
            // With a nonzero margin, strips margin pixels wide are taken from the far left and far
            // right of the resized image. These are passed to every writeTile call so edge tiles
            // can be filled from the opposite side.
            if (margin != 0) {
                leftEdge = ImageWriter.crop(image, rows, rows, margin, height);
            }
            if (margin != 0) {
                rightEdge = ImageWriter.crop(image, width - 1 - margin, rows, margin, height);
            }
            BufferedImage saveLeft = leftEdge != null ? ImageWriter.copy(leftEdge) : null;
            BufferedImage saveRight = rightEdge != null ? ImageWriter.copy(rightEdge) : null;
            Log.logger.debug(STRINGS[25]);
            // The tile pass measures its progress from the value reached so far, and remainder is
            // recomputed from that base.
            progressBase = cxt != null ? cxt.getValue() : 0;
            remainder = 100 - progressBase;
            float accumulator = 0;
            int count = 0;
            // There is one tile per column and row; for example, 4 segments × 2 rows gives 8
            // tiles, numbered 0 to 7.
            count = segments * outRows;
            int index = 0;
            Range second = null;
            Reporter mover = null;
            if (model != null) {
                second = model.getRange();
                mover = second.getReporter();
                second.getReporter().setSteps(count);
            }
            // With a debug level set, the first tile is written before the count is checked
            if (level != 0 || index < count) {
                do {
                    String current = prefix;
                    writeTile(image, margin, segments, outRows, index, output, current, STRINGS[32], getName(), saveLeft, saveRight);
                    // The integer division runs before the float conversion. With 8 tiles, index 5
                    // gives 500 / 8 = 62, and 62 × 0.69 = 42.78, added to progressBase as an
                    // absolute value.
                    accumulator = index * 100 / count;
                    accumulator *= pass4;
                    updateProgress(cxt, true, progressBase, accumulator, STRINGS[15] + index + "");
                    if (mover != null) {
                        mover.setKey(new Key(String.format(STRINGS[40], index + 1, count)));
                    }
                    index++;
                } while (index < count);
            }
        }
        updateProgress(cxt, false, 0, remainder * pass3, STRINGS[27]);
        if (model != null) {
            model.setKey(new Key(STRINGS[47]));
        }
        // The preview width is scaleFactor × segments, so 4 segments give 512. It is replaced by
        // the source width when that is at most minOutputWidth, and then raised to at least
        // minOutputWidth. With a source width of 8000 and minOutputWidth 5000, it becomes 5000 ×
        // 2500.
        int dx = scaleFactor * segments;
        if (size.width <= minOutputWidth) {
            dx = size.width;
        }
        if (dx < minOutputWidth) {
            dx = minOutputWidth;
        }
        int dy = dx / 2;
        MemoryUtil.settle(true);
        reporter.info(STRINGS[21]);
        BufferedImage copy = ImageWriter.resize(image, dx, dy);
        reporter.info(STRINGS[14]);
        // The full-size image is released before collection is requested, so only the preview copy
        // stays reachable.
        image = null;
        MemoryUtil.settle(true);
        Runtime runtime = Runtime.getRuntime();
        runtime.freeMemory();
        runtime.gc();
        Log.logger.debug(STRINGS[22]);
        MemoryUtil.settle(true);
        // The second resize keeps the same size but applies the static padding value.
        copy = ImageWriter.resize(copy, dx, dy, padding);
        Canvas workingCanvas = canvas;
        Dimension workingSize = size;
        Dimension workingTarget = target;
        // The preview file name is built from the full-view output name for this page, mapped
        // through the source file's naming rules, and placed beside the tiles.
        File outputFile = output.resolve(FileNameMapper.fromFile(file).mapName(Canvas.outputName(ViewMode2.FULL, name, true), true)).toFile();
        boolean wrote = ImageWriter.write(copy, outputFile, ImageFormat.forFile(outputFile));
        reporter.info(STRINGS[43] + wrote);
        String background = "";
        Matrix4 tform = Presets.build(axisX, axisY, axisZ, origin);
        // When a document canvas exists, the grid layout, source and target sizes, transform and
        // display settings are stored on the document, which is then flagged as modified and
        // unpublished.
        if (workingCanvas != null) {
            document.setQuality(Quality.UHD);
            document.setMatrix(tform);
            workingCanvas.setSourceSize(workingSize);
            workingCanvas.setSize(workingTarget);
            workingCanvas.setSegments(segments);
            workingCanvas.setMargin(margin);
            workingCanvas.setOffset(angle);
            workingCanvas.setCount(0);
            document.setModified(true);
            workingCanvas.setTitle(STRINGS[3]);
            document.setMinValue(minValue);
            document.setScale(scale);
            document.setMaxValue(maxValue);
            document.setComment(comment);
            document.setLocation(new Browser(outputDir, Path.class));
            document.setDate(date);
            document.setBaseName(getFileBaseName());
            document.getMetadata().put(STRINGS[38], (Object) STRINGS[31]);
            document.setPublished(false);
        }
        // Without a canvas, the same layout and settings go directly to Renderer2.render, aimed at
        // the page directory's non-full output name.
        if (workingCanvas == null || level != 0) {
            Matrix4 maker = ConfigBuilder.build(tform);
            Renderer2.render(pageIndex, Quality.UHD, directory.resolve(Document2.NAMER.fileNameOf(getName(), false)), getName(), maker, workingSize, workingTarget, segments, margin, this.angle, 0, true, background, STRINGS[48], minValue, scale, maxValue, comment, outputDir, quality, caption, date, null, library, getFileBaseName(), Orientation.UNDEFINED, null);
        }
        updateProgress(cxt, true, progressBase, 100f, STRINGS[2]);
        if (model != null) {
            model.setKey(new Key(STRINGS[29]));
        }
        return true;
    }

    /**
     * The image argument is not read. Errors go to the log and the reporter, and the method
     * returns null rather than throwing.
     */
    public BufferedImage readFullImage(XmlContext cxt, float pass1, BufferedImage image) {
        BufferedImage retval = null;
        try {
            retval = readImage(cxt, pass1, null, false);
            if (retval != null) {
                reporter.info(STRINGS[4] + getFileBaseName());
                return retval;
            }
        } catch (Exception e) {
            Log.logger.error(Log.stackTrace(e));
        }
        reporter.error(STRINGS[49] + getFileBaseName());
        return null;
    }

    @Deprecated
    public BufferedImage readHalves(XmlContext cxt, float pass1, Dimension size, BufferedImage image) {
        try {
            int width = size.width;
            int height = size.height;
            int cut = (int) (0.5 * (double) width);
            BufferedImage p = null;
            Rectangle r = new Rectangle(0, 0, cut, height);
            Log.logger.info(STRINGS[5]);
            p = readImage(cxt, pass1, r, false);
            if (p == null) {
                reporter.error(STRINGS[12]);
                return null;
            }
            r = null;
            MemoryUtil.settle(true);
            r = new Rectangle(cut, 0, width - cut, height);
            Log.logger.debug(STRINGS[10]);
            BufferedImage q = readImage(cxt, pass1, r, false);
            if (q == null) {
                reporter.error(STRINGS[11]);
                return null;
            }
            r = null;
            MemoryUtil.settle(true);
            Log.logger.debug(STRINGS[41]);
            // The combined image is always TYPE_INT_RGB, whatever type the two halves were read
            // as.
            BufferedImage copy = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            MemoryUtil.settle(true);
            // paint
            Graphics2D g = copy.createGraphics();
            // The SRC composite overwrites destination pixels rather than blending, so the two
            // halves are copied in as read.
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC, 1.0f));
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
            Log.logger.debug(STRINGS[33]);
            g.drawImage(p, 0, 0, cut, height, null);
            p = null;
            MemoryUtil.settle(true);
            Log.logger.debug(STRINGS[19]);
            g.drawImage(q, cut, 0, width - cut, height, null);
            q = null;
            MemoryUtil.settle(true);
            g.dispose();
            g = null;
            Log.logger.debug(STRINGS[24]);
            MemoryUtil.settle(true);
            image = null;
            Runtime runtime = Runtime.getRuntime();
            runtime.freeMemory();
            runtime.gc();
            Log.logger.debug(STRINGS[39]);
            MemoryUtil.settle(true);
            return copy;
        } catch (Exception e) {
            reporter.error(STRINGS[16] + getFileBaseName());
            return null;
        }
    }

    /**
     * Crops one tile from the image and writes it as a JPEG under output, named by its row and
     * column. Index counts row by row, while x0 and y0 are measured from the right and bottom.
     * With 4 segments, 2 rows and a 4096 × 2048 image, index 5 gives row 1, column 1, x0 = 2048
     * and y0 = 0. Height is taken from the same tile width, so the grid must be square-celled.
     */
    public void writeTile(BufferedImage image, int margin, int segments, int yTiles, int index, Path output, String prefix, String label, String name, BufferedImage saveLeft, BufferedImage saveRight) {
        int type = image.getType();
        int width = image.getWidth() / segments;
        int row = index / segments;
        int column = index - segments * row;
        int x0 = (segments - 1 - column) * width;
        int y0 = (yTiles - 1 - row) * width;
        int tile = width + 2 * margin;
        boolean edge = false;
        boolean topRow = false;
        String edgeName = "";
        Rectangle rectangle = null;
        // With no margin, every tile is a plain tile × tile crop at its grid origin.
        if (margin == 0) {
            rectangle = new Rectangle(x0, y0, tile, tile);
            edge = false;
            topRow = false;
        } else if (column == segments - 1) {
            edge = true;
            edgeName = STRINGS[1];
            if (row == yTiles - 1) {
                rectangle = new Rectangle(x0, y0, tile - margin, tile);
            } else if (row == 0) {
                rectangle = new Rectangle(x0, y0 - margin, tile - margin, tile - margin);
                topRow = true;
            } else {
                rectangle = new Rectangle(x0, y0 - margin, tile - margin, tile);
            }
        } else if (column == 0) {
            edge = true;
            edgeName = STRINGS[46];
            if (row == yTiles - 1) {
                rectangle = new Rectangle(x0 - margin, y0, tile - margin, tile);
            } else if (row == 0) {
                rectangle = new Rectangle(x0 - margin, y0 - margin, tile - margin, tile - margin);
                topRow = true;
            } else {
                rectangle = new Rectangle(x0 - margin, y0 - margin, tile - margin, tile);
            }
        } else {
            edge = false;
            if (row == yTiles - 1) {
                rectangle = new Rectangle(x0 - margin, y0, tile, tile);
            } else if (row == 0) {
                rectangle = new Rectangle(x0 - margin, y0 - margin, tile, tile - margin);
                topRow = true;
            } else {
                rectangle = new Rectangle(x0 - margin, y0 - margin, tile, tile);
            }
        }
        BufferedImage result = null;
        BufferedImage subimage = ImageWriter.copy(ImageWriter.crop(image, rectangle.x, rectangle.y, rectangle.width, rectangle.height));
        // For edge or top-row tiles, a full tile-sized image is built, the cropped pixels are
        // placed in it, and a margin-wide strip from the saved opposite edge is added. Other tiles
        // are written as cropped.
        if (edge || topRow) {
            Object obj = ImageWriter.getRasterData(subimage);
            result = new BufferedImage(tile, tile, type);
            int x = 0;
            if (edgeName.equals(STRINGS[30])) {
                x = margin;
            }
            result.getRaster().setDataElements(x, 0, subimage.getWidth(), subimage.getHeight(), obj);
            x = 0;
            // The strip starts one margin above the tile's origin, except on the bottom grid row,
            // which starts at the origin itself. For the top row, the strip is one margin shorter.
            int y = y0 - margin;
            if (row == yTiles - 1) {
                y = y0;
            }
            int height = tile;
            if (row == 0) {
                height = tile - margin;
            }
            BufferedImage strip = null;
            if (edgeName.equals(STRINGS[30])) {
                strip = ImageWriter.crop(saveRight, 0, y, margin, height);
                x = 0;
            } else if (edgeName.equals(STRINGS[35])) {
                strip = ImageWriter.crop(saveLeft, 0, y, margin, height);
                x = tile - margin;
            }
            if (strip != null) {
                Object stripData = ImageWriter.getRasterData(strip);
                result.getRaster().setDataElements(x, 0, margin, height, stripData);
            }
        } else {
            result = subimage;
        }
        ImageWriter.write(result, Canvas.tileFile(row, column, output, prefix, label, name, ViewMode2.TILE).toFile(), ImageFormat.JPG);
    }

    /**
     * Each call raises this instance's counter and logs the new total.
     */
    public void incrementRenderCount() {
        renderCount++;
        Log.logger.info(STRINGS[37] + renderCount);
    }

    /**
     * Static layout values shared by every instance; they are assigned at the end of the static
     * initializer.
     */
    private static int margin;
    private static int padding;
    private static int tileSize;
    private static int scaleFactor;

    public static void setDebugLevel(int debugLevel) {
        PageTiler.debugLevel = debugLevel;
    }

    public static int getDebugLevel() {
        return debugLevel;
    }

    public static int getDebugMarker() {
        if (getDebugLevel() == 0) {
            return 41;
        }
        return 0;
    }

    /**
     * Lower bound for the preview width in renderTiles. The document constructor lowers it to
     * 4096.
     */
    public int minOutputWidth = 5000;
    private static int debugLevel = 0;
    @NonNull
    private Logger2 reporter = Defaults2.DEFAULT_REPORTER;

    private static final String[] STRINGS;

    // Decodes the string table used by this class
    static {
        // The table is filled in chunks, and each chunk's length is read from the character after
        // the previous chunk. Each character is XORed with a per-part seed combined with one of
        // seven values chosen by position modulo 7. After the first token string, a second part
        // with its own seed and chunk length is read.
        String[] decoded = new String[50];
        int stringCount = 0;
        setDebugLevel(0);
        String tokens = "";
        int length = "".length();
        int mask = 20;
        int idx = -1;
        int seed = 120;
        boolean secondPart = false;
        while (length > 0) {
            idx++;
            char[] letters = tokens.substring(idx, idx + mask).toCharArray();
            int pos = 0;
            do {
                int salt;
                switch (pos % 7) {
                    case 0:
                        salt = 114;
                        break;
                    case 1:
                        salt = 46;
                        break;
                    case 2:
                        salt = 87;
                        break;
                    case 3:
                        salt = 108;
                        break;
                    case 4:
                        salt = 56;
                        break;
                    case 5:
                        salt = 115;
                        break;
                    default:
                        salt = 37;
                        break;
                }
                letters[pos] = (char) (letters[pos] ^ (seed ^ salt));
                pos++;
            } while (pos < letters.length);
            decoded[stringCount++] = new String(letters).intern();
            idx += mask;
            if (idx < length) {
                mask = tokens.charAt(idx);
                continue;
            }
            if (secondPart) {
                break;
            }
            tokens = "";
            length = "".length();
            mask = 9;
            idx = -1;
            seed = 113;
            secondPart = true;
        }
        STRINGS = decoded;
        // The layout statics are set only after the table, so tileSize and scaleFactor hold 1024
        // and 128 once class loading completes.
        margin = 0;
        padding = 0;
        tileSize = 1024;
        scaleFactor = 128;
    }
}
