package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Material;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3d;

import geom.Coord33;
import geom.CoordinateFrame;
import geom.Matrix3;
import geom.Vector33;
import geometry.Point32;
import geometry.Point33;

/**
 * A shape placed in the 3D scene of a project: its transform (the centre is its translation), its size (the half
 * extent of its bounds, {@link #boundsSize}, in its own units; times its scale in the world), its name and looks,
 * the things attached to it, and the hooks that views and tools call. Subclasses give the shape.
 */
public abstract class Outcome extends ShapeItem implements Marker, SceneItem {

    /** The half extent of the shape in its own units. */
    protected float boundsSize;
    /** Whether the size was set. */
    protected boolean radiusSet;
    /** The size views show the shape at. */
    protected float displaySize;
    /** The shape's own bounds, and its bounds in the world. */
    protected Orientation minBox = new Orientation();
    protected Orientation maxBox = new Orientation();
    /** The key of the reference frame a saved shape's locations are given in. */
    protected String dataKey;
    /** The number of clicks of the pointer event being handled. */
    protected int clickCount;

    private final AppContext3 app;
    private final Project project;
    /**
     * The centre is kept in this matrix's translation column, so moving the shape rewrites only
     * m03, m13 and m23.
     */
    private Matrix3 transform = Rotations.identity();
    /**
     * The scale starts at 1 and no method here changes it, so own and world units agree unless a
     * subclass overrides getScale.
     */
    private float scale = 1.0f;
    private String name;
    private String caption;
    private String styleName;
    private String colorKey;
    private String fontKey;
    private String groupKey;
    private String typeTag;
    private String extent;
    private Date created;
    private Color color;
    /**
     * A new shape is shown until setShown hides it.
     */
    private boolean shown = true;
    private boolean modified;
    /**
     * -1 means no handle is picked; isSelectedIn tests for it.
     */
    private int selectedHandle = -1;
    private Object settings;
    private Object source;
    private Object rotationKind;
    private Object parentRef;
    private EntryRef entry;
    private final Map<String, Object> attachments = new HashMap<>();
    private final Properties2 properties = new Properties2();
    private final Map<Column, Object> values = new HashMap<>();

    public Outcome(AppContext3 app, Project project) {
        this.app = app;
        this.project = project;
    }

    /**
     * Without an app, refreshBounds does nothing; without a project, getProject and getDocument
     * return null.
     */
    public Outcome() {
        this(null, null);
    }

    public AppContext3 getApp() {
        return app;
    }

    public Project getProject() {
        return project;
    }

    /** Reports a detection that found no shape. */
    public static void reportFailure() {
        DetectResult.reportFailure();
    }

    /** Reports a detection that found a shape of size <code>amount</code>. */
    public static void reportSuccess(double amount) {
        DetectResult.reportSuccess(amount);
    }

    /** The bindings of the shape's project. */
    public Grid getGrid() {
        return Grid.of(project);
    }

    /** Attaches the shape to the part of the workspace; the key names the attachment (none for null). */
    public void attachTo(Bone bone, String key) {
        bone.attach(this);
    }

    // size and placement

    /** Whether the shape has a size. */
    public boolean isValid() {
        // This becomes true on the first setSize and nothing here sets it back.
        return radiusSet;
    }

    /** Sets the size; a notified change marks the shape modified. */
    public void setSize(double size, boolean notify) {
        // The old value is read before boundsSize changes, so the change event carries the
        // previous radius in world units.
        Object old = getValue(Property.RADIUS);
        boundsSize = (float) size;
        // The size counts as set even when notify is false.
        radiusSet = true;
        if (notify) {
            notifyChanged(Property.RADIUS, old);
        }
    }

    /** Same as {@link #setSize}. */
    public void resize(double size, boolean notify) {
        setSize(size, notify);
    }

    public float getScale() {
        return scale;
    }

    /** The half extent: in the shape's own units when <code>unscaled</code>, else in the world's. */
    public float effectiveRadius(boolean unscaled) {
        // The world value is the own size times the scale. For example, size 2 at scale 1.5 gives
        // 3.
        return unscaled ? boundsSize : boundsSize * getScale();
    }

    /** The half extent in the world's units (in the shape's own units when <code>unscaled</code>). */
    public double getRadius(boolean unscaled) {
        return effectiveRadius(unscaled);
    }

    /** Same as {@link #getRadius}. */
    public float getExtent(boolean unscaled) {
        return effectiveRadius(unscaled);
    }

    public float getRenderScale() {
        return getScale();
    }

    public Matrix3 getTransform() {
        return new Matrix3(transform);
    }

    public void setTransform(Matrix3 transform) {
        this.transform = new Matrix3(transform);
    }

    /** The transform to the world: the shape's own, as it has no parent transform. */
    public Matrix3 getWorldTransform() {
        return getTransform();
    }

    public Matrix3 getInverse() {
        // This inverts the world transform, so it maps world coordinates back into the shape's own
        // coordinates.
        return Rotations.invert(getWorldTransform());
    }

    /** The placement of the shape: the transform from its own coordinates to the world's. */
    public Matrix3 getOrientation() {
        return getTransform();
    }

    public Point33 getCenter() {
        // The translation column of the transform is the centre.
        return new Point33(transform.m03, transform.m13, transform.m23);
    }

    /** The point hit tests measure from: the centre, in world coordinates. */
    public Point32 getTolerance() {
        return new Point32(getCenter());
    }

    /**
     * The values are narrowed to float, rotation and scale stay as they are, and nothing is
     * notified or marked modified.
     */
    public void moveTo(Vector33 location) {
        transform.m03 = (float) location.x;
        transform.m13 = (float) location.y;
        transform.m23 = (float) location.z;
    }

    /** Same as {@link #setCenter}. */
    public void place(Tuple3d location, Project frame, boolean notify) {
        setCenter(location, frame, notify);
    }

    public void placeAt(Point33 location) {
        moveTo(new Vector33(location));
    }

    public void setLocation(float x, float y, float z) {
        moveTo(new Vector33(x, y, z));
    }

    /** Places the centre at <code>location</code>, given in the coordinates of <code>frame</code>. */
    public void setCenter(Tuple3d location, Project frame, boolean notify) {
        // The centre is read before the move so the event carries where the shape was.
        Point33 old = getCenter();
        Point3d p = new Point3d(location);
        // With no frame, or a frame without coordinates, the location is taken as world
        // coordinates.
        if (frame != null && frame.hasFrame()) {
            frame.getFrame(false).getToWorld().transform(p);
        }
        moveTo(new Vector33(p));
        if (notify) {
            firePropertyChanged(GeometryProperty.CENTER, old);
        }
    }

    public void updateGeometry() {
        refreshBounds();
    }

    /** Brings the shape's geometry up to date. */
    public void update() {
        updateGeometry();
    }

    /** Finishes making the shape: its geometry is brought up to date. */
    @Override
    public void finish() {
        updateGeometry();
    }

    /** Applies a change: a shape to recalculate is brought up to date, any other change is shown anew. */
    public void applyChange(ChangeKind kind, boolean notify) {
        // Only RECALCULATE_SHAPE goes through update; here both branches end in refreshBounds, so
        // they differ only where subclasses override update or refresh.
        if (kind == ChangeKind.RECALCULATE_SHAPE) {
            update();
        } else {
            refresh();
        }
        // The shape is marked modified only when notified, whichever branch ran.
        if (notify) {
            setModified(true);
        }
    }

    /** Marks the shape as changed since it was last saved, or not. */
    public void setDirty(boolean dirty) {
        setModified(dirty);
    }

    /** Prepares the shape once its parameters are set. */
    public void initialize() {
        updateGeometry();
    }

    /** Has the views show the shape anew. */
    public void refresh() {
        refreshBounds();
    }

    /** Has the views take the shape's bounds anew. */
    public void refreshBounds() {
        // A shape made without an app changes no view.
        if (app != null) {
            app.refreshView();
        }
    }

    // points

    public boolean containsPoint(double x, double y, double z) {
        // The base shape contains no point; subclasses give the test.
        return false;
    }

    public boolean contains(double x, double y, double z) {
        return containsPoint(x, y, z);
    }

    public boolean contains(Point32 point) {
        return containsPoint(point.x, point.y, point.z);
    }

    /** The signed distance of the point to the shape's surface, negative inside. */
    public double distanceTo(double x, double y, double z) {
        // With no surface, every point is reported as infinitely far outside.
        return Double.MAX_VALUE;
    }

    public double distanceToSurface(Point32 point) {
        return distanceTo(point.x, point.y, point.z);
    }

    public RayHit intersect(Vector33 origin, Coord33 direction) {
        return null;
    }

    public boolean intersectsBox(Orientation box) {
        return false;
    }

    public double computeVolume() {
        return 0.0;
    }

    // fitting

    /**
     * A fit of this kind of shape to the points of <code>samples</code> near this shape (and not in the
     * <code>terms</code>' shapes); null for a kind that has no fit.
     */
    public Solver createSolver(List<Sample> samples, List<Constraint> terms, boolean contract, int expand,
            Map<NodeKey, NodeKey> derived, int minValence) {
        return null;
    }

    /** {@link #createSolver} over meshes. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public SearchResult computeRois(List<MeshRef> meshRefs, List<Filter> filters, boolean contract, int expand,
            Map<DetectParamsWrapper, DetectParamsWrapper> derived, int minValence) {
        // The casts are unchecked: the list elements reach createSolver as whatever type they are.
        // A null result passes the cast, but a non-null solver that is not a SearchResult throws
        // ClassCastException.
        return (SearchResult) createSolver((List) meshRefs, (List) filters, contract, expand, (Map) derived, minValence);
    }

    /** {@link #createSolver} over candidate point groups. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public SearchResult buildIntersectionShape(List<Candidate> candidates, List<Constraint> terms, boolean contract,
            int expand, Map<NodeKey, NodeKey> derived, int minValence) {
        // This has the same unchecked casts as computeRois. The base createSolver returns null, so
        // this does too.
        return (SearchResult) createSolver((List) candidates, terms, contract, expand, derived, minValence);
    }

    // properties

    public Stream<Column> getColumns() {
        return Stream.of(Property.values());
    }

    /** The unit label of each property shown. */
    public Map<Column, String> getPropertyUnits() {
        return new LinkedHashMap<>();
    }

    /** The unit label of each property that can be changed. */
    public Map<Column, String> getEditableUnits() {
        return new LinkedHashMap<>();
    }

    protected void markEditable(Map<Column, String> map, Column[] columns) {
        for (Column column : columns) {
            markEditableColumn(column, map);
        }
    }

    protected void markEditableColumn(Column column, Map<Column, String> map) {
        // The unit comes from getPropertyUnits, so a column with no unit there is put with a null
        // unit. Each call builds that map anew.
        map.put(column, getPropertyUnits().get(column));
    }

    public EditMode getEditMode(Column column, Object value) {
        // By default only the radius can be edited; the value is not consulted.
        return column == Property.RADIUS ? EditMode.EDITABLE : EditMode.READ_ONLY;
    }

    public Object getValue(Column column) {
        // The radius is not kept in the values map. It is computed from boundsSize and scale each
        // time.
        if (column == Property.RADIUS) {
            return Double.valueOf(effectiveRadius(false));
        }
        return values.get(column);
    }

    public boolean setValue(Column column, Object value, boolean notify) {
        // A numeric radius goes to setSize; anything else is stored in the values map under its
        // column.
        if (column == Property.RADIUS && value instanceof Number number) {
            setSize(number.doubleValue(), notify);
            return true;
        }
        Object old = values.put(column, value);
        if (notify) {
            notifyChanged(column, old);
        }
        // Every value is accepted, so callers always get true.
        return true;
    }

    /** Tells of a changed property: the shape is modified. */
    protected void notifyChanged(Column column, Object oldValue) {
        setModified(true);
    }

    protected void firePropertyChanged(Column column, Object oldValue) {
        notifyChanged(column, oldValue);
    }

    /** Records a change of <code>column</code> from <code>oldValue</code>; marks the shape modified when notified. */
    public void setProperty(Column column, Object oldValue, boolean record, boolean notify, boolean fire) {
        // Either flag marks the shape modified; record takes no part here.
        if (notify || fire) {
            notifyChanged(column, oldValue);
        }
    }

    /** Keeps a named value with the shape. */
    public void setProperty(String key, Object value, boolean notify) {
        properties.put(key, value);
        if (notify) {
            setModified(true);
        }
    }

    public Object getAttachment(String key) {
        return attachments.get(key);
    }

    public void setAttachment(String key, Object value, boolean notify) {
        attachments.put(key, value);
        if (notify) {
            setModified(true);
        }
    }

    public void removeAttachment(String key, boolean notify) {
        attachments.remove(key);
        if (notify) {
            setModified(true);
        }
    }

    public boolean applyProperties(String text) {
        return true;
    }

    public void applyOptions(Object options, ProgressReporter reporter) {
    }

    public void applyAttributes(List<String> lines, ProgressReporter reporter) {
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public boolean isModified() {
        return modified;
    }

    // identity and looks

    public String getName() {
        return name;
    }

    /** Same as {@link #setName}. */
    @Override
    public void setText(String text, boolean notify) {
        setName(text, notify);
    }

    public void setName(String name, boolean notify) {
        this.name = name;
        if (notify) {
            setModified(true);
        }
    }

    public String getCaption() {
        return caption;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public Date getCreated() {
        return created;
    }

    public void setTypeTag(String typeTag, boolean notify) {
        this.typeTag = typeTag;
    }

    public void setSettings(Object settings) {
        this.settings = settings;
    }

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName, boolean notify) {
        this.styleName = styleName;
    }

    public String getColorKey() {
        return colorKey;
    }

    public String getFontKey() {
        return fontKey;
    }

    public String getGroupKey() {
        return groupKey;
    }

    /** Sets what the shape was made from and the keys of its colour, font and group. */
    public void setSource(Object source, Object reference, String colorKey, String fontKey, String groupKey, boolean notify) {
        this.source = source;
        this.colorKey = colorKey;
        this.fontKey = fontKey;
        this.groupKey = groupKey;
    }

    /** The shape's extent as its exports name it. */
    public String getExtent() {
        return extent;
    }

    public void setExtent(String extent) {
        this.extent = extent;
    }

    public Object getRotationKind() {
        return rotationKind;
    }

    public void setRotation(Object rotationKind, boolean notify) {
        this.rotationKind = rotationKind;
    }

    public Object getParentRef() {
        return parentRef;
    }

    public void setParent(Object parentRef, boolean keepPlace, boolean notify) {
        this.parentRef = parentRef;
    }

    public EntryRef getEntry() {
        return entry;
    }

    /** The document the shape is in: its project. */
    @Override
    public Project getDocument() {
        return project;
    }

    public Color getColor() {
        return color;
    }

    /** Sets the colour the shape is drawn in; a notified change marks it modified. */
    public void setColor(Color color, boolean notify, boolean undoable) {
        this.color = color;
        if (notify) {
            setModified(true);
        }
    }

    public Material getMaterial() {
        return null;
    }

    public boolean isShaded() {
        return true;
    }

    public boolean isOutlined() {
        return false;
    }

    public boolean isSelectable() {
        return true;
    }

    public Object getViewStyle(Object view) {
        return null;
    }

    public boolean isVisible() {
        return shown;
    }

    public void setShown(boolean shown, boolean notify) {
        this.shown = shown;
    }

    public int getSelectedHandle() {
        return selectedHandle;
    }

    /** Whether the shape is selected in the view: it is while one of its handles is picked. */
    public boolean isSelectedIn(Object view, boolean withChildren, boolean direct) {
        // The view and flags are not consulted; only a picked handle counts.
        return selectedHandle != -1;
    }

    // the kind of shape

    public int getTypeId() {
        return 0;
    }

    public int getCount() {
        return 0;
    }

    public boolean isSolid() {
        return false;
    }

    public boolean isFixed() {
        return true;
    }

    public boolean isDeletable() {
        return true;
    }

    public boolean isPickable() {
        return true;
    }

    public boolean isMovable() {
        return false;
    }

    public boolean isFlat() {
        return false;
    }

    public boolean isFlatNot() {
        // This is always the opposite of isFlat, including in subclasses that override isFlat.
        return !isFlat();
    }

    public String getIconKey() {
        return typeTag;
    }

    public Object getMenuItems() {
        return new ArrayList<>();
    }

    public List<String> describe() {
        List<String> lines = new ArrayList<>();
        // The first line is the class's simple name and the name, which appears as "null" when no
        // name is set.
        lines.add(getClass().getSimpleName() + " " + name);
        return lines;
    }

    /** Adds the finished shape: it is created now. */
    public void createItem() {
        // The creation date is set only once, so a repeated commit keeps the first date.
        if (created == null) {
            created = new Date();
        }
    }

    /** Finishes the shape's creation. */
    public void commit() {
        createItem();
    }

    // exports

    public List<String> exportLines(CoordinateFrame frame, String name, String fallbackCaption) {
        List<String> lines = new ArrayList<>();
        lines.add(name);
        return lines;
    }

    /** The location's coordinates separated by spaces; the frame does not change them. */
    protected String formatLocation(Point33 location, CoordinateFrame frame, Object format) {
        return Stash.formatVector(location);
    }

    /** A unit shape of kind 0 placed by the transform. */
    public ShapeDescriptor describeShape() {
        // The descriptor's frame is made from a copy of the transform returned by getTransform.
        ShapeDescriptor descriptor = Descriptors.create(0);
        descriptor.setFrame(new CoordinateFrame(getTransform()));
        return descriptor;
    }

    public ShapeDescriptor buildDescriptor(boolean z, boolean z1, double d, int i, double d1, boolean z2, boolean z3) {
        return describeShape();
    }

    // views and tools

    public BranchGroup buildBranch(Viewport viewport) {
        return null;
    }

    public void paint(Viewport viewport, Graphics2D g) {
        paintLabels(viewport, g);
    }

    /** Paints the shape's bounds in the world. */
    protected void paintDebug(Viewport viewport, Graphics2D g) {
        // Nothing is painted until maxBox holds a valid box.
        if (Orientation.isValid(maxBox)) {
            // The label shows the box's X, Y and Z sizes at the box's centre, in grey.
            Draw.drawLabel(new Vector33(maxBox.getCenter()), maxBox.getX() + " x " + maxBox.getY() + " x " + maxBox.getZ(),
                    false, true, Color.GRAY, null, 0, 12, 0, null, viewport, g, true);
        }
    }

    /** Paints the shape's name at its centre. */
    protected void paintLabels(Viewport viewport, Graphics2D g) {
        // Unnamed or hidden shapes get no label.
        if (name != null && isVisible()) {
            Draw.drawLabel(new Vector33(getCenter()), name, false, true, null, null, 0, 0, 8, null, viewport, g, true);
        }
    }

    public float getDisplaySize() {
        return displaySize;
    }

    public Point33 getHandle(int handle, boolean local) {
        // Handle 0 is the centre: the origin in the shape's own coordinates, else the world
        // centre. Any other index gives null, in line with getHandleCount returning 1.
        return handle == 0 ? (local ? new Point33() : getCenter()) : null;
    }

    public int getHandleCount() {
        return 1;
    }

    public int pickHandle(int x, int y, Viewport viewport, Vector33 location, double tolerance) {
        // -1 means no handle was hit, the same value that marks no selected handle.
        return -1;
    }

    public boolean isLocked(FilterSettings settings, Viewport viewport) {
        return false;
    }

    public void onCreateDrag(FilterSettings settings, Viewport viewport, Vector33 location, Coord33 dragStart,
            Document2 document, boolean extend) {
    }

    public void onCreateStep(FilterSettings settings, Viewport viewport, Vector33 location, int step, Document2 document,
            boolean extend) {
    }

    public boolean handleAction(String actionId, FilterSettings settings, Viewport viewport, MapEvent e, int x, int y,
            Vector33 location, boolean isIntent, Document2 document) {
        return false;
    }

    public boolean onDragStart(FilterSettings settings, Viewport viewport, MapEvent e, int x, int y, Vector33 location,
            boolean isIntent, Document2 document) {
        return false;
    }

    public boolean onDragEnd(FilterSettings settings, Viewport viewport, MapEvent e, int x, int y, Vector33 location,
            boolean isIntent, Document2 document) {
        return false;
    }

    public boolean onPlace(FilterSettings settings, Viewport viewport, MapEvent e, int x, int y, Vector33 location,
            boolean isIntent, Document2 document) {
        return false;
    }

    // the part of a planar shape that closes it (see CapShape)

    private boolean enabled;
    private String styleKey;
    private String label;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setStyleKey(String key, boolean notify) {
        styleKey = key;
        if (notify) {
            setModified(true);
        }
    }

    public String getStyleKey() {
        return styleKey;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /** Same as {@link #distanceTo}. */
    public double getDistance(double x, double y, double z) {
        return distanceTo(x, y, z);
    }
}
