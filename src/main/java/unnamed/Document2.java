package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A document of a project: its root entry and the log of its changes.
 */
public class Document2 {

    private final EntryRef rootEntry;
    private java.nio.file.Path path;
    private Canvas canvas;
    private geometry.Matrix4 matrix = Presets.identity();
    /**
     * The camera starts one unit along z, with y as up.
     */
    private geometry.Point32 eye = new geometry.Point32(0, 0, 1);
    private geometry.Point32 target = new geometry.Point32();
    private geometry.Vector3 up = new geometry.Vector3(0, 1, 0);
    private final Notifier changeLog = new Notifier();

    private Document2 original;

    private static Document2 instance;

    /** The names of the files pages are described in. */
    public static final FileNameMapper NAMER = new FileNameMapper("xml");

    private int pageIndex;
    private Item3 library = Item3.UHD;
    private geometry.Point32 origin = new geometry.Point32();
    private Quality quality;
    private boolean modified;
    private boolean published;
    private int minValue;
    private int scale = 1;
    private int maxValue = 255;
    private String comment = "";
    private String baseName;
    private Browser location;
    private java.util.Date date = new java.util.Date();
    /**
     * Metadata keeps insertion order; properties have no order.
     */
    private final java.util.Map<String, Object> metadata = new java.util.LinkedHashMap<>();
    private final java.util.Map<Object, Object> properties = new java.util.HashMap<>();
    private DocumentInfo info = new DocumentInfo(null);

    private final RenderBase.Settings settings = new RenderBase.Settings();

    /** The document worked on: one without a root entry until another is set. */
    public static synchronized Document2 getInstance() {
        // Made on the first call under the class lock, so concurrent first callers get the same
        // document; isActive is true only for it.
        if (instance == null) {
            instance = new Document2((EntryRef) null);
        }
        return instance;
    }

    /** What the document's renderings render. */
    public RenderBase.Settings getSettings() {
        return settings;
    }

    public Document2(EntryRef rootEntry) {
        this.rootEntry = rootEntry;
    }

    /** A copy of <code>original</code>, with its own root entry. */
    public Document2(EntryRef rootEntry, Document2 original) {
        this(rootEntry);
        // A null original marks an original; isOriginal and isAlternate test only this field.
        this.original = original;
    }

    /** The page stored in the file <code>path</code>, a copy of <code>original</code> where one is given. */
    public Document2(java.nio.file.Path path, Document2 original) {
        this((EntryRef) null, original);
        this.path = path;
    }

    /** The document this one is a copy of; null for an original. */
    public Document2 getOriginal() {
        return original;
    }

    public boolean isOriginal() {
        return original == null;
    }

    /** Whether the document is an alternate: a copy of another. */
    public boolean isAlternate() {
        return original != null;
    }

    /** The document's key: its root entry's file as text ("" where it has none). */
    public String getKey() {
        // Every document without a root entry gets the key "", so matches treats all of them as
        // the same.
        return rootEntry == null ? "" : rootEntry.getIdentifier();
    }

    public EntryRef getRootEntry() {
        return rootEntry;
    }

    public Notifier getChangeLog() {
        return changeLog;
    }

    /** A copy of the root entry's content as it is now. */
    public List<Object> snapshot(boolean load) {
        if (load && rootEntry != null) {
            rootEntry.load(false);
        }
        // The copy is a new list, so adding to it or removing from it leaves the entry's content
        // alone; with no root entry it is empty.
        return rootEntry != null ? new ArrayList<>(rootEntry.getContent()) : new ArrayList<>();
    }

    private String name = "";
    private Viewport viewport;
    private int type;

    /** A document shown in <code>viewport</code>, of the given type, placed at <code>origin</code>. */
    public Document2(String name, Viewport viewport, int type, geometry.Point32 origin) {
        this((EntryRef) null);
        this.name = name;
        this.viewport = viewport;
        this.type = type;
        this.origin = origin;
    }

    public Viewport getViewport() {
        return viewport;
    }

    /** Whether this is the document worked on. */
    public boolean isActive() {
        return instance == this;
    }

    /** Whether <code>other</code> is a document of the same root entry. */
    public boolean matches(Document2 other) {
        // other must not be null.
        return getKey().equals(other.getKey());
    }

    /** The file the page is stored in; null for a document of an entry. */
    public java.nio.file.Path getPath() {
        return path;
    }

    /** The document's name: its file's name, the name it was made with, or its key. */
    public String getName() {
        // The file name comes first, then the given name, then the key: a document with neither a
        // file nor a name shows its key.
        return path != null ? path.getFileName().toString() : name.isEmpty() ? getKey() : name;
    }

    /** The canvas of the page; null until the page has one. */
    public Canvas getCanvas() {
        return canvas;
    }

    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    /** The page's transform into the scene. */
    public geometry.Matrix4 getMatrix() {
        return matrix;
    }

    public void setMatrix(geometry.Matrix4 matrix) {
        this.matrix = matrix;
    }

    /** Where the page's camera stands, what it looks at, and which way is up for it. */
    public geometry.Point32 getEye() {
        return eye;
    }

    public geometry.Point32 getTarget() {
        return target;
    }

    public geometry.Vector3 getUp() {
        return up;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /** The key the page's tiles are stored under: its name. */
    public String getStorageKey() {
        return getName();
    }

    public Item3 getLibrary() {
        return library;
    }

    /** The file the document is stored in, its description beside the page's image. */
    public java.nio.file.Path getFilePath() {
        // Needs a file path; for a document of an entry path is null, and this throws
        // NullPointerException.
        return path.resolveSibling(NAMER.fileNameOf(getName(), true));
    }

    /** The caption shown for <code>document</code>: its name without extension. */
    public static String captionOf(Document2 document) {
        // FilenameUtils drops only the last extension: "scan.v2.tif" gives "scan.v2".
        return org.apache.commons.io.FilenameUtils.getBaseName(document.getName());
    }

    public geometry.Point32 getOrigin() {
        return origin;
    }

    /**
     * Boxed from an int, so never null.
     */
    public Integer getType() {
        return type;
    }

    /** The bytes of the given buffers; PIXELS counts four bytes a pixel of the view. */
    public long getSize(BufferKind[] kinds) {
        long size = 0;
        for (BufferKind kind : kinds) {
            // 4L makes the product long: a 1920×1080 view counts 8,294,400 bytes, and larger views
            // do not overflow int.
            size += kind == BufferKind.PIXELS ? 4L * viewport.getWidth() * viewport.getHeight()
                    : viewport.getBuffer(kind).getMemoryUsage();
        }
        return size;
    }

    /** Same as {@link #attach}, for a filter of the images loaded. */
    public void addFilter(app.bundle.Filter<java.awt.image.BufferedImage> filter) {
        attach(filter);
    }

    /** Same as {@link #detach}. */
    public void removeFilter(app.bundle.Filter<java.awt.image.BufferedImage> filter) {
        detach(filter);
    }

    @Override
    public String toString() {
        // Unlike getName, this is only the constructor's name, so a document made from a file or
        // an entry shows "".
        return name;
    }

    public void setQuality(Quality quality) {
        this.quality = quality;
    }

    public Quality getQuality() {
        return quality;
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    public void setMinValue(int value) {
        minValue = value;
    }

    public void setScale(int value) {
        scale = value;
    }

    public void setMaxValue(int value) {
        maxValue = value;
    }

    public void setComment(String value) {
        comment = value;
    }

    public void setBaseName(String value) {
        baseName = value;
    }

    public void setLocation(Browser value) {
        location = value;
    }

    public void setDate(java.util.Date value) {
        date = value;
    }

    public java.util.Map<String, Object> getMetadata() {
        return metadata;
    }

    /** The page of the image <code>image</code> stored in <code>path</code>: its canvas shows the image. */
    public static Document2 ofImage(java.nio.file.Path path, java.awt.image.BufferedImage image) {
        Document2 document = new Document2(path, null);
        Canvas canvas = new Canvas();
        canvas.setImage(ViewMode2.IMAGE, image);
        canvas.setSize(new java.awt.Dimension(image.getWidth(), image.getHeight()));
        document.setCanvas(canvas);
        return document;
    }

    /** The document's data: what is known of it. */
    public Document2 getData() {
        return this;
    }

    public DocumentInfo getInfo() {
        return info;
    }

    public void setInfo(DocumentInfo info) {
        this.info = info;
    }

    /** The property kept under <code>key</code> (see {@link DocumentKeys}); null for none. */
    public Object getProperty(Object key) {
        return properties.get(key);
    }

    public void setProperty(Object key, Object value) {
        properties.put(key, value);
    }

    /** Whether the document can be shown in <code>mode</code>: it has an image. */
    public boolean supports(ViewMode2 mode) {
        // mode is not consulted; only the image is checked.
        return canvas != null && canvas.getImage(ViewMode2.IMAGE, app.bundle.LoadMode.PRELOAD) != null;
    }

    /** Whether the document has what <code>mode</code> shows: its normals for an overlay, else its image. */
    public boolean isAvailable(ViewMode2 mode) {
        // Overlay modes need the normals image; every other mode needs the plain image.
        return canvas != null && canvas.getImage(mode.isOverlay() ? ViewMode2.NORMAL : ViewMode2.IMAGE, app.bundle.LoadMode.PRELOAD) != null;
    }

    /**
     * CopyOnWriteArrayList lets filters be attached and detached while the list is iterated,
     * without ConcurrentModificationException.
     */
    private final java.util.List<app.bundle.Filter<?>> filters = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final Overlay overlay = new Overlay();
    private final java.util.Set<Item2> hidden = new java.util.HashSet<>();

    /** The image drawn over the page. */
    public static class Overlay {
        private java.awt.image.BufferedImage image;

        public void setImage(java.awt.image.BufferedImage image) {
            this.image = image;
        }

        public java.awt.image.BufferedImage getImage() {
            return image;
        }
    }

    public Overlay overlay() {
        return overlay;
    }

    /** Binds <code>filter</code> to the document while a task works on it. */
    public void attach(app.bundle.Filter<?> filter) {
        filters.add(filter);
    }

    public void detach(app.bundle.Filter<?> filter) {
        filters.remove(filter);
    }

    /** Drops the overlay drawn over the page. */
    public void clearLayers() {
        overlay.setImage(null);
    }

    /** Whether <code>item</code> shows at <code>scale</code>: at any scale above 0, unless it is hidden. */
    public boolean isVisible(Item2 item, float scale) {
        // A scale of 0, below 0 or NaN hides every item; otherwise only the items in hidden are
        // left out.
        return scale > 0 && !hidden.contains(item);
    }

    public void setHidden(Item2 item, boolean hide) {
        if (hide) {
            hidden.add(item);
        } else {
            hidden.remove(item);
        }
    }

    /** The layer the page's items are drawn into. */
    public int layerIndex() {
        return pageIndex;
    }

    /** The transform from the page's scene into the world. */
    public geometry.Transform sceneTransform() {
        geometry.Transform transform = new geometry.Transform();
        // A new Transform is made on each call.
        transform.set(matrix);
        return transform;
    }

    // ---- the document as a database record

    private String orders;
    /**
     * Records start with status NONE.
     */
    private DocumentStatus status = DocumentStatus.NONE;

    /** The record's key: the document's key. */
    public String getId() {
        return getKey();
    }

    /** The entry the document is read from: its root entry. */
    public EntryRef getSource() {
        return rootEntry;
    }

    /**
     * Needs a root entry; without one this throws NullPointerException.
     */
    public String getTitle() {
        return rootEntry.getTitle();
    }

    /** The record's version: the number of changes made to the document. */
    public int getVersion() {
        // The version follows the change log's count, so it moves with every recorded change.
        return changeLog.getChangeCount();
    }

    /** When the document was opened. */
    public java.util.Date getDate() {
        return date;
    }

    /** The orders given with the document. */
    public Messages getOrders() {
        // A new Notice is made on every call, built from orders even while they are null.
        return new Notice(orders);
    }

    public void setOrders(String orders) {
        this.orders = orders;
    }

    public String getComment() {
        return comment;
    }

    public DocumentStatus getStatus() {
        return status;
    }

    public void setStatus(DocumentStatus status) {
        this.status = status;
    }
}
