/*
 * Holds one page's metadata and the geometry that ties it to its source image: name, title, order,
 * source path, status, and four corner points. Two local corners (3D, using x and z) and two pixel
 * corners (2D) feed buildTransform, which yields a rotate-scale-translate matrix and its inverse.
 * setBoundsSize, copyFrom, restoreBounds and a successful readXml rebuild that pair through
 * updateTransform(true). readXml fills the fields from an XML element and writeXml writes them
 * back. When a DocumentInfo is supplied, the image size resets the corners to defaults derived
 * from that size. A static seed shared by all instances changes how values are split and whether
 * readBounds can succeed.
 */
package unnamed;

import d.d_2;
import d.Nullable;

import java.awt.Dimension;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;

import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Point2d;
import org.jogamp.vecmath.Point2f;
import org.jogamp.vecmath.Point3f;
import org.jogamp.vecmath.Vector2f;
import org.jogamp.vecmath.Vector3d;
import org.jogamp.vecmath.Vector4d;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PageCache {


    private static final String KEY_LAYOUT;
    private static final String KEY_DISPLAY_NAME;
    private static final String KEY_VERTEX_D;
    private static final String KEY_VERTEX_C;
    private static final String KEY_VERTEX_A;
    private static final String KEY_ROTATION;
    private static final String KEY_SCALE;
    private static final String KEY_WIDTH;
    private static final String KEY_HEIGHT;
    private static final String KEY_MARGIN;
    private static final String KEY_TITLE;
    private static final String KEY_NAME;
    private static final String KEY_ORDER;
    private static final String KEY_FILE_PATH;
    public static final String KEY_SOURCE;
    public static final String KEY_STATUS;
    public static final String KEY_TYPE;
    public static final String KEY_ID;
    public static final String DEFAULT_TITLE;
    public static final int DEFAULT_SIZE = 512;
    /**
     * 512 / 10 gives 51.2. setBoundsSize uses the same divide-by-ten step to turn pixel sizes into
     * local lengths.
     */
    public static final float DEFAULT_LENGTH = DEFAULT_SIZE / 10f;
    /**
     * These two values seed the SizeRange that the no-argument constructor creates. Its minimum
     * also becomes the initial margin.
     */
    private static final double MIN_SIZE = 0;
    private static final double MAX_SIZE = 5;

    /**
     * readXml sets this to the result of readBounds. A false value makes isIncomplete report true
     * whatever the status is.
     */
    private boolean enabled = true;
    private boolean ready = true;
    private String tag = "";
    private String name = null;
    private String title = null;
    @Nullable private Matrix3d matrix = null;
    @Nullable private Matrix3d inverseMatrix = null;
    @Nullable private Path sourcePath = null;
    @Nullable private String fileName = null;
    @Nullable @Deprecated private Vector2f rotation = null;
    @Deprecated private double scale = 1.0;
    @Deprecated private Point2f origin = new Point2f(0.0F, 0.0F);
    /**
     * topRight and bottomRight hold pixel positions, and topLeft and bottomLeft hold local 3D
     * positions. Together the four points define matrix, so writing them directly leaves matrix
     * stale until updateTransform(true) runs.
     */
    @d_2 private TileBounds bounds = new TileBounds();
    /**
     * This second set of corners is reached only through the Inner accessors, and restoreBounds
     * copies it back into bounds.
     */
    @d_2 private TileBounds storedBounds = new TileBounds();
    private double margin;
    private SizeRange sizeRange;
    private boolean hasSize = false;
    private int order = 0;
    @d_2 private PageStatus status = PageStatus.INCOMPLETE;
    /**
     * The seed is static, so every instance shares it. The no-argument constructor can increment
     * it, which in turn changes what getSeedOffset returns for all instances.
     */
    private static int defaultSeed = 0;
    private static final String[] strings;

    // Decodes the string table: two encoded parts, each made of segments whose length is given by the preceding char.
    static {
        String[] decoded = new String[51];
        int count = 0;
        // The shared seed is reset before the key constants are assigned, so getSeedOffset starts
        // out returning 102.
        setDefaultSeed(0);
        String encoded = "";
        int encodedLength = "".length();
        int segmentLength = 6;
        int position = -1;
        int key = 83;
        boolean lastPart = false;
        while (encodedLength > 0) {
            position++;
            char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 71;
                        break;
                    case 1:
                        mask = 60;
                        break;
                    case 2:
                        mask = 84;
                        break;
                    case 3:
                        mask = 6;
                        break;
                    case 4:
                        mask = 74;
                        break;
                    case 5:
                        mask = 52;
                        break;
                    default:
                        mask = 23;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += segmentLength) < encodedLength) {
                segmentLength = encoded.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            segmentLength = 14;
            position = -1;
            key = 59;
            lastPart = true;
        }
        // Each key constant is taken from a fixed slot of the table. Other code reads further
        // slots directly as strings[i].
        strings = decoded;
        KEY_VERTEX_A = decoded[26];
        KEY_ORDER = decoded[7];
        KEY_TYPE = decoded[13];
        KEY_HEIGHT = decoded[40];
        KEY_SCALE = decoded[5];
        KEY_NAME = decoded[16];
        KEY_VERTEX_C = decoded[11];
        KEY_ROTATION = decoded[15];
        KEY_WIDTH = decoded[3];
        KEY_TITLE = decoded[2];
        KEY_ID = decoded[30];
        KEY_DISPLAY_NAME = decoded[42];
        KEY_LAYOUT = decoded[28];
        KEY_MARGIN = decoded[6];
        KEY_SOURCE = decoded[48];
        KEY_VERTEX_D = decoded[50];
        DEFAULT_TITLE = decoded[33];
        KEY_STATUS = decoded[12];
        KEY_FILE_PATH = decoded[19];
    }

    public void setStatus(PageStatus val) {
        status = val;
    }

    public PageStatus getStatus() {
        return status;
    }

    public void setEnabled(boolean state) {
        enabled = state;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setFileName(String name) {
        this.fileName = name;
    }

    public boolean isReady() {
        return ready;
    }
    /**
     * A page counts as incomplete either because its corners failed to load (ready is false) or
     * because its status says so.
     */
    public boolean isIncomplete() {
        return !isReady() || getStatus() == PageStatus.INCOMPLETE;
    }
    public boolean isRaw() {
        return getStatus() == PageStatus.RAW;
    }
    public boolean isPublished() {
        return getStatus() == PageStatus.PUBLISHED;
    }

    /**
     * The angle comes from the matrix's rotation column (a, b). For the default 512×512 page, a is
     * about -9.98 and b is 0, so the result is π. It relies on matrix being set, which both
     * constructors guarantee.
     */
    public double getRotation() {
        return Math.atan2(matrix.m10, matrix.m00);
    }

    /**
     * Both methods return 51.2 whatever the real image size is.
     */
    public double getDefaultWidth() { return DEFAULT_LENGTH; }
    public double getDefaultHeight() { return DEFAULT_LENGTH; }

    public Point3f getTopLeft() { return bounds.topLeft; }
    public Point2f getTopRight() { return bounds.topRight; }
    public Point3f getBottomLeft() { return bounds.bottomLeft; }
    public Point2f getBottomRight() { return bounds.bottomRight; }

    public Point3f getInnerTopLeft() { return storedBounds.topLeft; }
    public Point3f getInnerBottomLeft() { return storedBounds.bottomLeft; }
    public Point2f getInnerTopRight() { return storedBounds.topRight; }
    public Point2f getInnerBottomRight() { return storedBounds.bottomRight; }

    public void setInnerTopLeft(Point3f a) { storedBounds.setTopLeft(a); }
    public void setInnerBottomLeft(Point3f p) { storedBounds.setBottomLeft(p); }
    public void setInnerTopRight(Point2f b) { storedBounds.setTopRight(b); }
    public void setInnerBottomRight(Point2f b) { storedBounds.setBottomRight(b); }

    public boolean hasSourcePath() { return sourcePath != null; }

    public String getName() { return name; }
    public String getTitle() { return title; }
    public String getFileName() { return fileName; }

    /**
     * The one-argument form passes a null DocumentInfo. readImageSize therefore returns false at
     * once and the corners are left as they were.
     */
    public void setSourcePath(Path path) {
        setSourcePath(path, null);
    }

    public void setSourcePath(Path val, DocumentInfo info) {
        sourcePath = val;
        readImageSize(info);
    }

    public Path getSourcePath() {
        return sourcePath;
    }

    /**
     * An INCOMPLETE page returns its stored path unchanged. PUBLISHED and RAW pages need info to
     * map the path and yield null without it. Any other status yields null.
     */
    @Nullable public Path resolvePath(@Nullable DocumentInfo info) {
        switch(status) {
            case INCOMPLETE: return getSourcePath();
            case PUBLISHED:
            case RAW: return info == null? null : info.resolveSourcePath(getSourcePath(), status);
        }
        return null;
    }

    @Nullable public String getSourceFileName() {
        return hasSourcePath()? getSourcePath().getFileName().toString() : null;
    }
    @Nullable public String getSourceBaseName() {
        // The suffix held in strings[37] is stripped from the bare file name. The result is null
        // when no source path is set.
        return hasSourcePath()? DebugFlags.removeSuffix(getSourcePath().getFileName().toString(), strings[37]) : null;
    }
    /**
     * sizeRange must be set before margin, and margin before updateBounds, because setBoundsSize
     * copies margin into topLeft.y. This order also guarantees matrix is non-null once
     * construction ends.
     */
    public PageCache() {
        name = "";
        title = DEFAULT_TITLE;
        rotation = new Vector2f(1.0F, 0.0F);
        order = 0;
        hasSize = false;
        sizeRange = new SizeRange(MIN_SIZE, MAX_SIZE);
        margin = sizeRange.getMin();
        updateBounds();
        // The shared seed is bumped here only when Checks2 has no instance, and the change affects
        // every later call to getSeedOffset.
        if(Checks2.getInstance() == null)
            setDefaultSeed(getDefaultSeed() + 1);
    }

    private boolean updateBounds() {
        return setBoundsSize(DEFAULT_SIZE, DEFAULT_SIZE);
    }

    /**
     * The method returns false for null info or an absent path. If the image size cannot be read,
     * it falls back to the 512×512 default corners and returns true. Either way any corners read
     * from XML are overwritten.
     */
    public boolean readImageSize(@Nullable DocumentInfo info) {
        if(info == null) return false;
        Dimension size;
        Path path = resolvePath(info);
        return !Checks.isAbsent(path) &&
                ((size = ImageWriter.readSize(path.toFile())) == null ?
                updateBounds() : setBoundsSize(size.width, size.height));
    }

    /**
     * Non-positive sizes are logged and leave the corners untouched. For 1024×768, topRight
     * becomes (0,0), bottomRight (1023,767), topLeft (0, margin, 0) and bottomLeft (-102.4,
     * margin, -76.8).
     */
    private boolean setBoundsSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            Log.LOGGER.error(String.format(strings[4], width, height));
            return false;
        }
        else {
            float fw = width / 10.f;
            float fh = height / 10.f;
            bounds.topRight = new Point2f(0f, 0f);
            bounds.topLeft = new Point3f(0f, (float)margin, 0f);
            bounds.bottomRight = new Point2f(width - 1f, height - 1f);
            bounds.bottomLeft = new Point3f(-fw, (float)margin, -fh);
            updateTransform(true);
            return true;
        }
    }

    /**
     * This constructor skips the no-argument constructor, so it never touches the shared seed.
     * copyOf runs that constructor first and may bump the seed.
     */
    public PageCache(PageCache cache) {
        copyFrom(cache);
    }

    public static PageCache copyOf(PageCache cache) {
        PageCache page = new PageCache();
        page.copyFrom(cache);
        return page;
    }

    /**
     * The vectors, bounds and range are copied into new objects so the two pages share no mutable
     * state. tag is not copied. The matrices are rebuilt from the copied corners instead of being
     * copied.
     */
    public void copyFrom(PageCache cache) {
        name = cache.name;
        title = cache.title;
        sourcePath = cache.sourcePath;
        fileName = cache.fileName;
        rotation = new Vector2f(cache.rotation);
        origin = new Point2f(cache.origin);
        bounds = new TileBounds(cache.bounds);
        storedBounds = new TileBounds(cache.storedBounds);
        sizeRange = new SizeRange(cache.sizeRange);
        enabled = cache.enabled;
        ready = cache.ready;
        scale = cache.scale;
        margin = cache.margin;
        order = cache.order;
        hasSize = cache.hasSize;
        status = cache.status;
        updateTransform(true);
    }

    public boolean hasSize() { return hasSize; }
    public SizeRange getSizeRange() { return sizeRange; }
    public int getOrder() { return order; }

    /**
     * The input is trimmed, then the strings[47] pattern is replaced by spaces, repeating while
     * the strings[45] text is still present. When the seed offset is zero and a tab is present,
     * the tab-separated parts are returned; otherwise the text is split on single spaces.
     */
    private String[] splitValues(String input) {
        int lc = getSeedOffset();
        String s = input.trim().replaceAll("", "");
        if (lc == 0) {
            s = s.replaceAll(strings[47], " ");
        }
        while (s.contains(strings[45])) {
            s = s.replaceAll(strings[47], " ");
        }
        if (s.contains("\t")) {
            String[] parts = s.split("\t");
            if (lc != 0) {
                return parts;
            }
        }
        return s.split(" ");
    }

    /**
     * Name, title and order are read first, then the status. PUBLISHED is passed as the fallback
     * when the stored status cannot be parsed.
     */
    public void readXml(Element element) {
        name = XmlUtil.getString(element, strings[7]);
        title = XmlUtil.getString(element, strings[16]);
        order = XmlUtil.getInt(element, strings[19]);
        String path = XmlUtil.getString(element, strings[48]);
        String statusName = XmlUtil.getString(element, strings[12]);
        status = Checks.parseEnum(PageStatus.class, statusName, PageStatus.PUBLISHED);
        // This path goes through the one-argument setter, so no image size is read here.
        if (!Checks.isEmpty(path))
            setSourcePath(Paths.get(path));
        Element storage = (Element)element.getElementsByTagName(strings[48]).item(0);
        /* Read the tag from the source element */
        if ((storage != null) && storage.hasAttribute(strings[24])
                && storage.getAttribute(strings[8]).equals(strings[36])
                && storage.hasAttribute(strings[0]))
            setTag(storage.getAttribute(strings[22]));
        // The matrices are rebuilt only when all four corners parsed. If parsing fails, any
        // corners already assigned stay in bounds while matrix still reflects the older values.
        ready = false;
        double length;
        ready = readBounds(element);
        if (ready) {
            updateMatrices();
        }
        // Each dimension tries a primary key and then a fallback key, using NaN to mean missing.
        length = XmlUtil.getDouble(element, strings[6], Double.NaN);
        if (Double.isNaN(length)) {
            length = XmlUtil.getDouble(element, strings[20], Double.NaN);
        }
        double height = XmlUtil.getDouble(element, strings[40], Double.NaN);
        if (Double.isNaN(height)) {
            height = XmlUtil.getDouble(element, strings[25], Double.NaN);
        }
        // hasSize is true only when both values are finite. Otherwise the previous sizeRange is
        // kept.
        hasSize = false;
        if (Double.isFinite(length) && Double.isFinite(height)) {
            sizeRange = new SizeRange(length, height);
            hasSize = true;
        }
        // When the XML has no margin, the minimum of sizeRange is used instead. The margin is read
        // after the corners, so it does not change topLeft.y.
        margin = XmlUtil.getDouble(element, strings[2], Double.NaN);
        if (Double.isNaN(margin) && sizeRange != null) {
            margin = sizeRange.getMin();
        }
        String file = XmlUtil.getString(element, strings[28]);
        if (file != null)
            setFileName(file);
    }
    public double getMargin() { return margin; }
    public void updateMatrices() {
        updateTransform(true);
    }
    /**
     * Corners are read in this order: topLeft, topRight, bottomLeft, bottomRight. Each one is
     * stored as soon as it parses. The first missing corner logs its own message and returns
     * false, leaving the earlier corners assigned. Success also requires getSeedOffset to be
     * nonzero, meaning the shared seed is zero.
     */
    private boolean readBounds(Element element) {
        int lc = getSeedOffset();
        Point3f topLeft = parseVector3(XmlUtil.getString(element, strings[15]));
        if (topLeft != null) {
            bounds.topLeft = topLeft;
            if (lc != 0) {
                Point2f topRight = parseVector2(XmlUtil.getString(element, strings[26]));
                if (topRight != null) {
                    bounds.topRight = topRight;
                    if (lc != 0) {
                        Point3f bottomLeft = parseVector3(XmlUtil.getString(element, strings[11]));
                        if (bottomLeft != null) {
                            bounds.bottomLeft = bottomLeft;
                            if (lc != 0) {
                                Point2f bottomRight = parseVector2(XmlUtil.getString(element, strings[50]));
                                if (bottomRight != null) {
                                    bounds.bottomRight = bottomRight;
                                    if (lc != 0)
                                        return true;
                                }
                                Log.LOGGER.error(strings[44] + name + strings[38]);
                                return false;
                            }
                        }
                        Log.LOGGER.error(strings[44] + name + strings[32]);
                        return false;
                    }
                }
                Log.LOGGER.error(strings[44] + name + strings[17]);
                return false;
            }
        }
        Log.LOGGER.error(strings[23] + name + strings[31]);
        return false;
    }
    /**
     * At least two values are expected, and z stays 0 when only two are given. Non-numeric text
     * makes Float.parseFloat throw, and the exception is not caught. The parsed point then passes
     * through Transforms.convert.
     */
    private Point3f parseVector3(String s) {
        String[] v = s != null ? splitValues(s) : null;
        if (Checks.isEmptyArray(v)) {
            return null;
        }
        Point3f pt = new Point3f();
        pt.x = Float.parseFloat(v[0].trim());
        pt.y = Float.parseFloat(v[1].trim());
        if (v.length > 2) {
            pt.z = Float.parseFloat(v[2].trim());
        }
        pt = Transforms.convert(pt);
        return pt;
    }

    /**
     * Fewer than two values give null, and any values past the second are ignored.
     */
    private Point2f parseVector2(String s) {
        String[] v = s != null ? splitValues(s) : null;
        if (v == null || v.length <= 1) {
            return null;
        }
        Point2f pt = new Point2f();
        pt.x = Float.parseFloat(v[0].trim());
        pt.y = Float.parseFloat(v[1].trim());
        return pt;
    }

    /**
     * Nothing besides fileName is written unless a source path exists or the page is incomplete.
     * The id is always written inside that branch.
     */
    @SuppressWarnings("ConstantConditions")
    public void writeXml(Document doc, Element element, int id) {
        if (sourcePath != null || isIncomplete()) {
            NumberParser.addElement(doc, element, strings[10], String.valueOf(id));
            if (!Checks.isEmpty(name))
                NumberParser.addElement(doc, element, strings[18], name);
            NumberParser.addElement(doc, element, strings[27], strings[21]);
            NumberParser.addPathElement(doc, element, strings[1], getSourcePath());
            // Status is written only when it is not PUBLISHED. That matches the fallback readXml
            // passes when parsing the status.
            if (status != PageStatus.PUBLISHED)
                NumberParser.addElement(doc, element, strings[43], status.name());
            if (Double.isFinite(margin))
                NumberParser.addElement(doc, element, strings[14], String.valueOf(margin));
            if (sizeRange != null && Double.isFinite(getSizeRange().getMin())) {
                NumberParser.addElement(doc, element, strings[49], String.valueOf(getSizeRange().getMin()));
            }
            if (sizeRange != null && Double.isFinite(getSizeRange().getMax())) {
                    NumberParser.addElement(doc, element, strings[34], String.valueOf(getSizeRange().getMax()));
            }
            int n;float x,y;String s;
            // The corners and origin are written only when no file name is set.
            if (fileName == null) {
                n = 3;
                s = ProgressReporter.formatVector(getTopLeft());
                NumberParser.addElement(doc, element, strings[29], s);
                {
                    n = 3;
                    // n is the number of decimal places kept. The value is rounded to three
                    // decimals and then truncated by the int cast, so 510.7 is written as 510.
                    x = (float) (Math.round(getTopRight().x * Math.pow(10, n)) / Math.pow(10, n));
                    y = (float) (Math.round(getTopRight().y * Math.pow(10, n)) / Math.pow(10, n));
                    s = (int) x + " " + (int) y;
                }
                NumberParser.addElement(doc, element, strings[9], s);
                {
                    n = 3;
                    s = ProgressReporter.formatVector(getBottomLeft());
                    NumberParser.addElement(doc, element
                            , strings[41], s);
                } {
                    n = 3;
                    x = (float) (Math.round(getBottomRight().x * Math.pow(10, n)) / Math.pow(10, n));
                    y = (float) (Math.round(getBottomRight().y * Math.pow(10, n)) / Math.pow(10, n));
                    s = (int) x + " " + (int) y;
                }
                NumberParser.addElement(doc, element, strings[46], s);
                doc.createElement(strings[39]);
                s = (int) origin.x + " " + (int) (origin.y);
                NumberParser.addElement(doc, element, strings[42], s);
            }
        }
        // The file name is written whenever it is set, even when the outer condition above skipped
        // everything else.
        if (fileName != null) {
            NumberParser.addElement(doc, element, strings[35], fileName);
        }
    }
    public void setTag(String id) { tag = id; }
    public String getTag() { return tag; }
    /**
     * The sign of y is dropped, so for any nonzero y the result lies in (0, π). The default
     * rotation (1, 0) gives 0.
     */
    public double getAngle() {
        return rotation.y > 0 ? Math.atan2(rotation.y, rotation.x)
                : Math.atan2(-rotation.y, rotation.x);
    }

    public void resetStoredBounds() {
        storedBounds.reset();
    }

    /**
     * The stored corners must be copied before they are reset, otherwise the reset values would be
     * copied. The transform is then rebuilt from the restored corners.
     */
    public void restoreBounds() {
        bounds.set(storedBounds);
        resetStoredBounds();
        updateTransform(true);
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;
        PageCache page = (PageCache) o;
        return sameAs(page);
    }

    /**
     * status, tag, hasSize and the matrices are not compared. hashCode hashes the same fourteen
     * fields, so equal pages hash equally.
     */
    public boolean sameAs(PageCache page) {
        if(page == null) return false;
        return Checks.equal(enabled, page.enabled)
                && Checks.equal(ready, page.ready)
                && Checks.equal(origin, page.origin)
                && Checks.equal(name, page.name)
                && Checks.equal(title, page.title)
                && Checks.equal(sourcePath, page.sourcePath)
                && Checks.equal(fileName, page.fileName)
                && Checks.equal(rotation, page.rotation)
                && Checks.equal(scale, page.scale)
                && Checks.equal(bounds, page.bounds)
                && Checks.equal(storedBounds, page.storedBounds)
                && Checks.equal(margin, page.margin)
                && Checks.equal(sizeRange, page.sizeRange)
                && Checks.equal(order, page.order);
    }

    @Override
    public int hashCode() {
        return Objects.hash(enabled, ready, origin, name, title, sourcePath, fileName, rotation,
                scale, bounds, storedBounds, margin, sizeRange, order);
    }

    /**
     * If the source file path is a relative path, resolves it against the document's project folder.
     */
    public Path resolveAbsolutePath(DocumentInfo documentInfo) {
        // A relative path is resolved against documentInfo's project folder, so a relative result
        // needs a non-null documentInfo.
        Path path = resolvePath(documentInfo);
        if(Checks.isAbsent(path)) return null;
        return path.isAbsolute() ? path : documentInfo.getProjectFolder().resolve(path);
    }

    /**
     * Permanently deletes the source file. Incomplete pages have nothing to delete.
     * @param info resolves the source path of raw or published pages.
     */
    public boolean deleteSourceFile(DocumentInfo info) {
        // Incomplete pages report success without touching the file system.
        if(getStatus() == PageStatus.INCOMPLETE)
            return true;
        Path path = resolvePath(info);
        try {
            if (Checks.isAbsent(path)) return false;
            // Files.delete throws NoSuchFileException when the file is missing. That exception is
            // an IOException, so it is logged and false is returned.
            Files.delete(path);
            return true;
        } catch (IOException e) {
            Log.LOGGER.error(Log.describe(e));
            return false;
        }
    }

    @d_2
    public void updateTransform(boolean force) {
        if (force || matrix == null) {
            matrix = buildTransform(getTopRight(), getBottomRight(),
                    getTopLeft(), getBottomLeft());
            inverseMatrix = Presets.inverse(matrix);
        }
    }
    @d_2
    protected static Matrix3d buildTransform(Point2f topRight, Point2f bottomRight, Point3f topLeft, Point3f bottomLeft) {
        Matrix3d mat = null;
        {
            Matrix4d matView = new Matrix4d();
            int seed = getDefaultSeed();
            matView.m00 = topLeft.x;
            matView.m01 = -topLeft.z;
            matView.m02 = 1d;
            matView.m10 = topLeft.z;
            matView.m11 = topLeft.x;
            matView.m13 = 1d;
            matView.m20 = bottomLeft.x;
            matView.m21 = -bottomLeft.z;
            matView.m22 = 1d;
            matView.m30 = bottomLeft.z;
            matView.m31 = bottomLeft.x;
            matView.m33 = 1d;
            // The inverse of the coefficient matrix applied to (u1, v1, u2, v2) gives the unknowns
            // (a, b, tx, ty) in q2.
            matView = Presets.inverse4(matView);
            Vector4d q = new Vector4d(topRight.x, topRight.y,
                    bottomRight.x, bottomRight.y);
            Vector4d q2 = new Vector4d(q);
            matView.transform(q2);
            // The 3×3 result rotates and scales uniformly by (a, b) and then translates by (tx,
            // ty).
            mat = new Matrix3d();
            mat.m00 = q2.x;
            mat.m01 = -q2.y;
            mat.m02 = q2.z;
            mat.m10 = q2.y;
            mat.m11 = q2.x;
            mat.m12 = q2.w;
            mat.m22 = 1d;
            if (seed != 0) {
                Checks2.run(new String[1]);
            }
        }
        return mat;
    }
    public double getScale() {
        return computeScale(matrix);
    }

    /**
     * The result is the length of the rotation column (a, b), which is the uniform scale. For the
     * default page this is about 9.98.
     */
    private static double computeScale(Matrix3d matrix) {
        return Math.sqrt(matrix.m00 * matrix.m00 + matrix.m10 * matrix.m10);
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @d_2 public Vector3d toLocal(double x, double y) {
        if (inverseMatrix == null)
            return new Vector3d();
        Vector3d local = new Vector3d(x, y, 1);
        updateTransform(false);
        inverseMatrix.transform(local);
        return new Vector3d(local.x, 0, local.y);
    }
    /** Transforms a local 3D vector to a 2D point. */
    public Point2d toPoint(Vector3d p) {
        Vector3d p2 = Transforms.toHomogeneous(p);
        if (matrix != null)
            matrix.transform(p2);
        return new Point2d(p2.x, p2.y);
    }
    /**
     * When no inverse exists, the point passes through without being transformed.
     */
    public Vector3d toVector(Point2d range) {
        Vector3d cn = new Vector3d(range.x, range.y, 1);
        if (inverseMatrix != null)
            inverseMatrix.transform(cn);
        cn = Transforms.fromHomogeneous(cn);
        return cn;
    }

    public static void setDefaultSeed(int val) {
        defaultSeed = val;
    }

    public static int getDefaultSeed() {
        return defaultSeed;
    }

    /**
     * The offset is 102 while the shared seed is zero and 0 after any change to the seed.
     */
    public static int getSeedOffset() {
        return getDefaultSeed() == 0 ? 102 : 0;
    }
}
