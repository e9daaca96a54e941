package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.vecmath.Matrix4f;

import geom.Matrix3;
import geom.PlanarPoint;
import geometry.Matrix4;
import geometry.Point32;
import geometry.Point33;
import geometry.Vector3;

/**
 * A flat polygon of the scene that the user edits point by point: Sphere's base, {@link Outcome}, with an outline
 * (and holes) kept in its own coordinates, the plane it lies in, and the hooks of its points, edges and faces.
 * A thick polygon extrudes it.
 */
public abstract class ShapeBase extends Outcome {

    /** Whether the shape can be picked, is ready to be measured, snaps, can be edited, is closed, lies flat, is locked. */
    protected boolean pickable;
    protected boolean ready;
    protected boolean snappable;
    protected boolean editable;
    protected boolean closed;
    protected boolean flat;
    protected boolean locked;
    /** The store of the shape's points, by key. */
    protected EditHelper editor = new EditHelper();
    /** The frames worked out for the shape: its base, itself and the inverse. */
    protected Matrix3 baseFrame;
    protected Matrix3 frame;
    protected Matrix3 inverseFrame;
    /** The polygon's face, and the plane it lies in (the same face). */
    protected Face solid;
    protected Face solidFrame;
    /** The box of the shape's points in its own and in world coordinates. */
    protected Bounds localBounds = new Bounds();
    protected Bounds worldBounds = new Bounds();

    /** The key the outline is kept under in the editor. */
    public static final String OUTLINE = "outline";

    private List<Loop> holes = new ArrayList<>();
    private double rangeX;
    private double rangeZ;
    private int selectedIndex = -1;
    private PickResult pickResult;
    private boolean highlighted;
    private boolean focused;
    private boolean dirty;

    public ShapeBase(AppContext3 app, Project project) {
        super(app, project);
    }

    public ShapeBase() {
        super();
    }

    // the outline

    /** Sets the outline and the holes; the face is the outline's. */
    public void setOutline(List<Point33> outline, List<Loop> holes) {
        editor.put(OUTLINE, outline);
        // The holes are copied, so later changes to the caller's list do not reach the shape; null
        // means no holes.
        this.holes = holes != null ? new ArrayList<>(holes) : new ArrayList<>();
        // A face needs three points at least. With fewer, solid is null and ready is false, so the
        // shape cannot be picked and distanceTo is infinite.
        solid = outline.size() > 2 ? new Face(outline) : null;
        // The plane and the face are the same object.
        solidFrame = solid;
        ready = solid != null;
    }

    /** The outline, in the shape's coordinates (in the world's, unless <code>local</code>). */
    public List<Point33> getOutline(int index, boolean local) {
        // Only index 0 has an outline; any other index gives null.
        return index == 0 ? outline(local) : null;
    }

    /** The outline as the base keeps it (in world coordinates, unless <code>local</code>). */
    private List<Point33> outline(boolean local) {
        // A null transform reads the points as stored, in the shape's coordinates.
        return editor.read(OUTLINE, local ? null : getTransform());
    }

    /** The holes: as loops, or (to be read as points) their points in a row. */
    @SuppressWarnings("unchecked")
    public <T> List<T> getHoles(boolean local) {
        // A copy, so callers cannot change the shape's holes; its elements are the Loop objects.
        return (List<T>) new ArrayList<>(holes);
    }

    public int getPointCount() {
        List<Point33> outline = editor.read(OUTLINE, null);
        return outline != null ? outline.size() : 0;
    }

    /** Sets the size of the shape's box along x and z. */
    public void setRange(double x, double z) {
        rangeX = x;
        rangeZ = z;
    }

    public double getSizeX(boolean local) {
        // In world units the size is scaled; for example, a range of 2 at scale 3 is 6.
        return rangeX * (local ? 1 : getUnitScale());
    }

    public double getSizeZ(boolean local) {
        return rangeZ * (local ? 1 : getUnitScale());
    }

    /** Units a coordinate: the shape's scale. */
    public float getUnitScale() {
        return getScale();
    }

    /** The point <code>index</code> of the outline, in world coordinates, unless <code>local</code>. */
    public Point33 getVertex(int index, boolean local) {
        List<Point33> outline = outline(local);
        return outline != null && index >= 0 && index < outline.size() ? outline.get(index) : null;
    }

    /** The world position of point <code>index</code>. */
    public Point32 pointAt(int index) {
        Point33 p = getVertex(index, false);
        return p != null ? new Point32(p) : null;
    }

    /** The two ends of edge <code>index</code> (from point index to the next). */
    public Point33[] getEdgeEndpoints(int index, boolean local) {
        List<Point33> outline = outline(local);
        if (outline == null || index < 0 || index >= outline.size()) {
            return null;
        }
        // The last edge closes the loop. For example, with 4 points, edge 3 runs from point 3 to
        // point 0.
        return new Point33[] {outline.get(index), outline.get((index + 1) % outline.size())};
    }

    /** The outline's points as a list of plane points (x and y in the shape's coordinates). */
    public List<PlanarPoint> getPlanarPoints() {
        List<PlanarPoint> points = new ArrayList<>();
        List<Point33> outline = outline(true);
        for (Point33 p : outline != null ? outline : List.<Point33>of()) {
            // Only x and y are kept; z is dropped.
            points.add(new PlanarPoint(p.x, p.y));
        }
        return points;
    }

    public int getVertexCount() {
        return getPointCount();
    }

    public int getIndexCount() {
        // A fan of n - 2 triangles, three indices each: 5 points give 9, and fewer than 3 give 0.
        return Math.max(0, getPointCount() - 2) * 3;
    }

    public int getTriangleVertexCount() {
        return getVertexCount();
    }

    public int getTriangleIndexCount() {
        return getIndexCount();
    }

    /** The index of a point of the list for a picked index: the same. */
    public int normalizeIndex(int index) {
        return index;
    }

    public int normalizeEdgeIndex(int index) {
        return index;
    }

    /** The point picked, -1 for none. */
    public int currentIndex() {
        return selectedIndex;
    }

    public int getSelectedIndex() {
        return currentIndex();
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    // measures

    /** The area of the outline, less its holes. */
    public double computeArea() {
        List<Point33> outline = outline(true);
        if (outline == null || outline.size() < 3) {
            return 0.0;
        }
        // The area is taken in the shape's coordinates, less each hole's.
        double area = new Primitive(outline).getArea();
        for (Loop hole : holes) {
            area -= new Primitive(hole.getPoints()).getArea();
        }
        // Area goes by the square of the scale; for example, 2 at scale 3 is 18.
        return area * getUnitScale() * getUnitScale();
    }

    public double getArea() {
        return computeArea();
    }

    /** A flat polygon holds no volume. */
    @Override
    public double computeVolume() {
        return 0.0;
    }

    /** The distance from the polygon, in world units. */
    @Override
    public double distanceTo(double x, double y, double z) {
        if (solid == null) {
            // Without a face, nothing is near.
            return Double.POSITIVE_INFINITY;
        }
        Point33 p = new Point33((float) x, (float) y, (float) z);
        // The point is taken into the shape's coordinates, where the face lies.
        getWorldMatrix().transform(p);
        // Distance within the plane and distance off it make a right angle, so they join by hypot;
        // for example, 3 and 4 give 5, times the scale.
        return Math.hypot(solid.distanceTo(p.x, p.y, p.z), solid.signedDistance(p.x, p.y, p.z)) * getUnitScale();
    }

    /** A flat polygon holds no point. */
    @Override
    public boolean containsPoint(double x, double y, double z) {
        return false;
    }

    /** Where the ray first meets the polygon; null if it misses. */
    public Hit findNearestHit(Point32 position, Vector3 direction) {
        // No face, or not pickable and ready, means no hit.
        if (solid == null || !canPick()) {
            return null;
        }
        Matrix3 m = getWorldMatrix();
        Point33 o = new Point33(position);
        m.transform(o);
        geom.Point3 d = new geom.Point3((float) direction.x, (float) direction.y, (float) direction.z);
        // The direction goes through the same matrix as the start point, so the ray stays whole in
        // the shape's coordinates.
        m.transform(d);
        // Both sides of the face count and there is no distance limit.
        Hit hit = solid.intersect(new Point32(o), new Vector3(d), true, Double.POSITIVE_INFINITY);
        if (hit != null) {
            // The hit is found in the shape's coordinates; its transform takes it back to the
            // world.
            hit.setTransform(getWorldFrame());
        }
        return hit;
    }

    /** Whether the shape's box lies in <code>bounds</code>. */
    public boolean isInside(Bounds bounds) {
        // A box that was reset and not grown again is never inside.
        return worldBounds.isValid() && worldBounds.isInside(bounds);
    }

    /** Whether the shape touches what the intersector holds: its outline's world points. */
    public boolean intersectsBounds(Intersector shape) {
        List<Point33> outline = outline(false);
        if (outline == null) {
            return false;
        }
        List<Point32> points = new ArrayList<>();
        for (Point33 p : outline) {
            points.add(new Point32(p));
        }
        return shape.touches(points, true);
    }

    // frames

    /** The transform from world to the shape's coordinates. */
    public Matrix3 getWorldMatrix() {
        // The inverse of the world transform; it is worked out anew on each call.
        return Rotations.invert(getWorldTransform());
    }

    /** The transform from the shape's coordinates to the world's. */
    public Matrix3 getWorldFrame() {
        return getWorldTransform();
    }

    /** The transform the view draws the shape's points with. */
    public Matrix4 getRenderMatrix() {
        return new Matrix4(getWorldTransform());
    }

    /** The frame of coordinates picks are made in: the shape's project's. */
    public Camera3 getPickMatrix() {
        return getProject();
    }

    public Matrix3 getBaseFrame() {
        // Without a frame of its own, the shape's transform stands in.
        return baseFrame != null ? baseFrame : getTransform();
    }

    /** The frame the editor moves points in. */
    public Matrix3 getEditorFrame() {
        return getTransform();
    }

    public Matrix3 getFrame() {
        return frame != null ? frame : getTransform();
    }

    public void setFrame(Matrix3 frame) {
        this.frame = frame;
    }

    /** Places the shape by the transform and brings it up to date. */
    public void applyTransform(Matrix3 transform) {
        setTransform(transform);
        rebuild();
    }

    /** Whether the shape shares its frame with others: no. */
    public boolean usesSharedFrame() {
        return false;
    }

    /** The frame the shape is placed in. */
    public Matrix3 getLocalFrame() {
        return getTransform();
    }

    /** The controller of a flat shape's placement: a frame at the shape's centre. */
    public Camera getController() {
        Camera c = new Camera();
        Point33 center = getCenter();
        c.setPosition(new Point32(center));
        return c;
    }

    /**
     * The frames of the shape's box: its base (the shape's own transform), the box's placement, and the inverse of
     * that; the box is grown over the points given.
     */
    public Matrix3[] createAppearance(Matrix3 world, Bounds bounds) {
        // Copies, so changing the frames returned does not change the world matrix given.
        Matrix3 base = world != null ? new Matrix3(world) : getTransform();
        Matrix3 inverse = new Matrix3(base);
        inverse.invert();
        // The placement starts as a copy of the base.
        return new Matrix3[] {base, new Matrix3(base), inverse};
    }

    /** The points, each taken by the transform (unchanged without one). */
    public List<Point32> transformAll(List<Point33> points, Matrix4 transform) {
        if (points == null) {
            return null;
        }
        List<Point32> result = new ArrayList<>();
        for (Point33 p : points) {
            Point32 q = new Point32(p);
            if (transform != null) {
                // q is a new point, so the points given are left as they are.
                transform.transform(q);
            }
            result.add(q);
        }
        return result;
    }

    // state

    /** Brings the shape's points up to date. */
    public void rebuild() {
        // refresh runs first, then updateVertices, which resets the boxes.
        refresh();
        updateVertices();
    }

    /** Works out the shape's points; the base keeps its outline as it is. */
    public void updateVertices() {
        resetGeometry(false);
    }

    /** Forgets the boxes worked out from the points (and the frames, <code>all</code>). */
    public void resetGeometry(boolean all) {
        // New, empty boxes; until they are grown, isInside is false.
        localBounds = new Bounds();
        worldBounds = new Bounds();
        if (all) {
            baseFrame = null;
            frame = null;
            inverseFrame = null;
        }
    }

    /** Works out the shape's edges again; the base has none of its own. */
    public void rebuildEdges() {
    }

    /** Marks the shape changed: it is drawn anew (and tells of it, <code>notify</code>). */
    public void notifyChanged(boolean notify) {
        // The shape is marked changed either way; only with notify is it also set modified.
        dirty = true;
        if (notify) {
            setModified(true);
        }
    }

    /** Marks the shape's scene node as up to date (or not). */
    public void markDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isDirty() {
        return dirty;
    }

    public boolean canPick() {
        // Both are needed: pickable alone does not do without a face.
        return pickable && ready;
    }

    public boolean isReadOnly() {
        return locked || !editable;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public boolean isFocused() {
        return focused;
    }

    /** Whether the view shows the shape's handles: when it is selected. */
    public boolean showsHandles() {
        return highlighted;
    }

    /** What the pointer last picked on the shape; null for nothing. */
    public PickResult getPickResult() {
        return pickResult;
    }

    public void setPickResult(PickResult result) {
        pickResult = result;
    }

    /** How the shape snaps: -1 not yet. */
    public int getSnapMode() {
        // 0 once the shape has a face, else -1.
        return ready ? 0 : -1;
    }

    // the labels the views show

    public boolean hasAreaLabel() {
        return true;
    }

    public boolean hasVolumeLabel() {
        return false;
    }

    public boolean hasHeightLabel() {
        return false;
    }

    public boolean hasPerimeterLabel() {
        return true;
    }

    /** Whether the shape is a panel (a polygon with a thickness): the base is not. */
    public boolean isPanel() {
        return false;
    }

    /** The name of a type of shape, by its code: the shape's class's. */
    public String getTypeNameOf(int typeCode) {
        return getClass().getSimpleName();
    }

    public int getTypeCode() {
        return 0;
    }

    public String getTypeName() {
        return getTypeNameOf(getTypeCode());
    }

    public String getDisplayName() {
        return getName();
    }

    /** A named value kept with the shape (as {@link #getAttachment}). */
    public Object getAttribute(String key) {
        return getAttachment(key);
    }

    public float getAlpha() {
        return 1.0f;
    }

    /** The colour of a state of the shape. */
    public Color getStateColor(SelectionState state) {
        return Viewport.resolveColor(state, "", getColor(), null, null);
    }

    /** The material of the shape's faces; none. */
    public Surface getSurface() {
        return null;
    }

    /** The measure the views show for the shape; none in the base. */
    public Ruler getRuler() {
        return null;
    }

    /** The lines the views show about the shape: its number of points and area. */
    public List<String> getInfoLines() {
        List<String> lines = new ArrayList<>();
        lines.add(String.valueOf(getPointCount()));
        lines.add(String.valueOf(getArea()));
        return lines;
    }

    /** The style key of a view's canvas. */
    public String styleKeyOf(Object canvas) {
        return canvas != null ? String.valueOf(canvas) : "";
    }

    /** Whether the view draws the shape's overlay: when it is selected, or always when <code>always</code>. */
    public boolean isOverlayOn(Object canvas, boolean always, boolean selected) {
        return always || (selected && highlighted);
    }

    // properties

    /** Same as {@link #getEditMode}, as a button's state. */
    public ButtonState getPropertyAccess(Column column, Object rowKey) {
        // Only the EDITABLE mode enables the button; every other mode is read-only.
        return getEditMode(column, rowKey) == EditMode.EDITABLE ? ButtonState.ENABLED : ButtonState.READ_ONLY;
    }

    /** Same as {@link #getColumns()}, with the polygon's own. */
    public Stream<Column> listProperties() {
        // The base's columns come first, then every Aspect.
        return Stream.concat(getColumns(), Stream.of(Aspect.values()));
    }

    /** The value of a property: the number of points for its own, else as {@link #getValue(Column)}. */
    public Object getProperty(Column column) {
        if (column == Aspect.NUM_POINTS) {
            return getPointCount();
        }
        if (column == Aspect.AREA) {
            return new Conversion<>(AreaUnit.METRE2, getArea());
        }
        return getValue(column);
    }

    /** Same as {@link #setValue(Column, Object, boolean)}. */
    public boolean setProperty(Column column, Object value, boolean notify) {
        return setValue(column, value, notify);
    }

    /** Same as {@link #setProperty(Column, Object, boolean, boolean, boolean)}. */
    public void recordPropertyChange(Column column, Object oldValue, boolean record, boolean notify, boolean fire) {
        setProperty(column, oldValue, record, notify, fire);
    }

    /** Same as {@link #notifyChanged(Column, Object)}. */
    public void updateProperty(Column column, Object oldValue) {
        notifyChanged(column, oldValue);
    }

    /** The labels of the table's columns for the shape: the columns' names. */
    public Map<Column, String> getLabels() {
        Map<Column, String> labels = new java.util.LinkedHashMap<>();
        // A LinkedHashMap keeps the columns in the order listProperties gives them.
        listProperties().forEach(c -> labels.put(c, String.valueOf(c)));
        return labels;
    }

    /** The values of the table's columns for the shape, formatted. */
    public Map<Column, String> getValues() {
        Map<Column, String> values = new java.util.LinkedHashMap<>();
        ReportWriter.putFormatted(Aspect.NUM_POINTS, getPointCount(), values);
        ReportWriter.putFormatted(Aspect.AREA, getArea(), values);
        return values;
    }

    /** The values to export: the outline and the shape's transform. */
    public Properties2 exportProperties() {
        Properties2 values = new Properties2();
        values.put(OUTLINE, outline(true));
        values.put("transform", getTransform());
        return values;
    }

    /** The shape's geometry, as the views build it: its face. */
    public Object getValue() {
        return solid;
    }

    /** The points as they were, to restore on undo. */
    public EditList<Point33> snapshot(boolean deep) {
        // Each point is copied, so later edits to the outline do not change the snapshot; the
        // picked index is kept with it.
        List<Point33> copy = new ArrayList<>();
        List<Point33> outline = outline(true);
        for (Point33 p : outline != null ? outline : List.<Point33>of()) {
            copy.add(new Point33(p));
        }
        return new EditList<>(copy, currentIndex());
    }

    /** Called once points were edited: the shape is brought up to date. */
    protected void onEditedPoints(EditList<Point33> saved) {
        rebuild();
        setModified(true);
    }

    // editing

    public int pickVertex(int x, int y, Viewport viewport, Point32 point, double tolerance) {
        // The outline's own points go through the render matrix to world positions for picking; no
        // outline gives -1.
        List<Point32> points = transformAll(outline(true), getRenderMatrix());
        return points == null ? -1 : PickHelper.pickIndexFrom(x, y, points, null, viewport, tolerance);
    }

    public int pickEdge(int x, int y, Viewport viewport, Point32 point, double tolerance) {
        return -1;
    }

    public int pickFace(int x, int y, Viewport viewport, Point32 point, double tolerance) {
        return -1;
    }

    public boolean handleVertexDrag(FilterSettings settings, Viewport viewport, MouseInputEvent event, int x, int y,
            Point32 start, boolean handle, Document2 document) {
        return false;
    }

    public boolean handleEdgeDrag(FilterSettings settings, Viewport viewport, MouseInputEvent event, int x, int y,
            Point32 start, boolean handle, Document2 document) {
        return false;
    }

    public boolean handleFaceDrag(FilterSettings settings, Viewport viewport, MouseInputEvent event, int x, int y,
            Point32 start, boolean handle, Document2 document) {
        return false;
    }

    /** Takes point <code>index</code> out of the outline (three at least stay). */
    public void removeVertex(FilterSettings settings, int index, boolean draw) {
        List<Point33> outline = outline(true);
        // The outline keeps three points at least, and an index out of range does nothing.
        if (outline != null && outline.size() > 3 && index >= 0 && index < outline.size()) {
            // A new list: the stored one is not changed in place, and setOutline makes the face
            // again.
            List<Point33> updated = new ArrayList<>(outline);
            updated.remove(index);
            setOutline(updated, holes);
        }
    }

    public void onVertexDelete(FilterSettings settings, int index, boolean draw) {
        removeVertex(settings, index, draw);
    }

    // drawing

    /** The shape's scene node: its outline. */
    public BranchGroup createBranchGroup(Viewport viewport) {
        BranchGroup group = new BranchGroup();
        List<Point33> outline = outline(false);
        // A line loop needs two points at least.
        if (outline != null && outline.size() > 1) {
            group.addChild(Origin.lineLoop(outline, getColor()));
        }
        return group;
    }

    /** Draws what the view shows over the shape: the base's part (as {@link #drawBase}). */
    public void drawOverlay(Viewport viewport, Graphics2D g) {
        drawBase(viewport, g);
    }

    /** Draws the outline's points. */
    public void drawBase(Viewport viewport, Graphics2D g) {
        List<Point33> outline = outline(false);
        for (Point33 p : outline != null ? outline : List.<Point33>of()) {
            Environment.drawVertex(new Point32(p), 6, viewport, g, getColor(), getColor(), false, true, null);
        }
    }

    /** The mesh of the shape for export; the base's face is drawn by the views alone. */
    public MeshBuilder buildMesh(boolean texture, boolean flipNormals, double unitU, int unitSum, double offset,
            boolean group, boolean smooth) {
        return null;
    }

    // text and streams

    /** The lines of the shape's text form: its number of points. */
    public List<String> getDescriptionLines() {
        List<String> lines = new ArrayList<>();
        lines.add(String.valueOf(getPointCount()));
        return lines;
    }

    /** Takes what the lines say of the base: nothing of its own. */
    public void readLines(List<String> lines, ProgressReporter reporter) {
    }

    /** Writes the shape's transform, outline and holes. */
    public void writeTo(DataSink sink) {
        try {
            java.io.DataOutputStream out = sink.stream();
            Matrix3 m = getTransform();
            // Layout: 16 floats of the transform, row by row; then the outline's count and x, y, z
            // floats; then the number of holes and each hole the same way. For example, 4 points
            // and no holes take 64 + 4 + 48 + 4 = 120 bytes.
            for (int r = 0; r < 4; r++) {
                for (int c = 0; c < 4; c++) {
                    out.writeFloat(m.getElement(r, c));
                }
            }
            writePoints(out, outline(true));
            out.writeInt(holes.size());
            for (Loop hole : holes) {
                writePoints(out, hole.getPoints());
            }
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private static void writePoints(java.io.DataOutputStream out, List<Point33> points) throws IOException {
        // A null list is written as a count of 0, and reads back as an empty one.
        out.writeInt(points != null ? points.size() : 0);
        for (Point33 p : points != null ? points : List.<Point33>of()) {
            out.writeFloat(p.x);
            out.writeFloat(p.y);
            out.writeFloat(p.z);
        }
    }

    private static List<Point33> readPoints(DataInputStream in) throws IOException {
        int count = in.readInt();
        List<Point33> points = new ArrayList<>();
        for (int k = 0; k < count; k++) {
            points.add(new Point33(in.readFloat(), in.readFloat(), in.readFloat()));
        }
        return points;
    }

    /** Reads what {@link #writeTo} wrote; false where the stream ends early. */
    public boolean readFrom(DataInputStream in, String path, String action) {
        try {
            Matrix3 m = new Matrix3();
            for (int r = 0; r < 4; r++) {
                for (int c = 0; c < 4; c++) {
                    m.setElement(r, c, in.readFloat());
                }
            }
            // The transform is set before the points are read; if the stream ends after this, the
            // transform stays changed and the outline does not.
            setTransform(m);
            List<Point33> outline = readPoints(in);
            List<Loop> loops = new ArrayList<>();
            // Holes are read in the order they were written.
            int count = in.readInt();
            for (int k = 0; k < count; k++) {
                loops.add(new Loop(readPoints(in)));
            }
            setOutline(outline, loops);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The bytes {@link #writeBuffer} takes: the outline's points. */
    public int getSerializedSize() {
        // A 4-byte count plus three 4-byte floats per point; for example, 5 points take 64 bytes.
        return 4 + 12 * getPointCount();
    }

    /** Writes the outline's points; false without an outline. */
    public boolean writeBuffer(ByteBuffer output) {
        List<Point33> outline = outline(true);
        if (outline == null) {
            return false;
        }
        RingInfo.write(output, outline);
        return true;
    }

    /**
     * The face of a flat polygon: the plane it lies in (through its first point, its normal by its winding) and the
     * region it bounds.
     */
    public static class Face {
        private final List<Point33> outline;
        private final Point33 origin;
        private final geom.Point3 normal;

        public Face(List<Point33> outline) {
            // The points are copied, so later changes to the list do not move the face.
            this.outline = new ArrayList<>(outline);
            // The plane passes through the first point.
            origin = new Point33(outline.get(0));
            Vector3 n = PolygonCenter.normal(outline);
            // Where the points give no normal, the plane faces +z.
            normal = n != null ? new geom.Point3((float) n.x, (float) n.y, (float) n.z) : new geom.Point3(0, 0, 1);
        }

        /** The unit normal of the plane. */
        public geom.Point3 normal() {
            // A copy, so callers cannot turn the face.
            return new geom.Point3(normal);
        }

        public Point33 getOrigin() {
            return new Point33(origin);
        }

        /** The length of edge <code>index</code> (from point index to the next). */
        public double edgeLength(int index) {
            return GeometryUtil.distance(outline.get(index), outline.get((index + 1) % outline.size()));
        }

        /** How far the point lies from the plane, along the normal. */
        public double signedDistance(double x, double y, double z) {
            // A dot product with the normal: positive on the side the normal points to, 0 on the
            // plane.
            return (x - origin.x) * normal.x + (y - origin.y) * normal.y + (z - origin.z) * normal.z;
        }

        /** The point taken straight onto the plane. */
        private Point32 project(double x, double y, double z) {
            double d = signedDistance(x, y, z);
            // Takes the signed distance off along the normal.
            return new Point32(x - d * normal.x, y - d * normal.y, z - d * normal.z);
        }

        /** How far the point, taken onto the plane, lies from the region: 0 inside it. */
        public double distanceTo(double x, double y, double z) {
            Point32 p = project(x, y, z);
            // Inside the region the distance is 0; outside, it is the distance from the projected
            // point to the outline.
            return containsPoint(x, y, z) ? 0.0 : GeometryUtil.polygonDistance(outline, p.x, p.y, p.z);
        }

        /** Whether the point, taken onto the plane, lies in the region (even-odd rule). */
        public boolean containsPoint(double x, double y, double z) {
            Point32 p = project(x, y, z);
            // the plane's two axes
            Vector3 n = new Vector3(normal.x, normal.y, normal.z);
            // The x axis seeds u unless the normal lies near it, so the seed never runs along the
            // normal.
            Vector3 u = Math.abs(n.x) < 0.9 ? new Vector3(1, 0, 0) : new Vector3(0, 1, 0);
            // Takes from u its part along n, leaving it in the plane. For example, n (0, 0, 1)
            // gives u (1, 0, 0) and v (0, 1, 0).
            u.scaleAdd(-u.dot(n), n, u);
            u.normalize();
            Vector3 v = new Vector3();
            v.cross(n, u);
            // The projected point in the plane's two axes.
            double px = u.x * p.x + u.y * p.y + u.z * p.z;
            double py = v.x * p.x + v.y * p.y + v.z * p.z;
            boolean inside = false;
            // j trails i, starting at the last point, so every edge is tested, the closing one
            // too.
            for (int i = 0, j = outline.size() - 1; i < outline.size(); j = i++) {
                Point33 a = outline.get(i), b = outline.get(j);
                double ax = u.x * a.x + u.y * a.y + u.z * a.z, ay = v.x * a.x + v.y * a.y + v.z * a.z;
                double bx = u.x * b.x + u.y * b.y + u.z * b.z, by = v.x * b.x + v.y * b.y + v.z * b.z;
                // The edge must cross the line y = py, with one end above and one not, so a point
                // exactly on that line counts once; then the crossing must lie right of px.
                // Crossing means ay differs from by, so the division never divides by 0.
                if ((ay > py) != (by > py) && px < (bx - ax) * (py - ay) / (by - ay) + ax) {
                    inside = !inside;
                }
            }
            return inside;
        }

        /**
         * Where the ray meets the region, no farther than <code>max</code>; from the back of the face too when
         * <code>both</code>. Null where it misses.
         */
        public Hit intersect(Point32 position, Vector3 direction, boolean both, double max) {
            Vector3 n = new Vector3(normal.x, normal.y, normal.z);
            double facing = direction.dot(n);
            // A ray along the plane never meets it. When only the front counts, a ray going the
            // way of the normal is turned away.
            if (facing == 0 || (!both && facing > 0)) {
                return null;
            }
            // The distance along the ray to the plane. For example, a start 2 above the plane,
            // with direction (0, 0, -1) and normal (0, 0, 1), gives facing -1 and t 2.
            double t = -signedDistance(position.x, position.y, position.z) / facing;
            // A plane behind the start, or farther than max, is a miss.
            if (t < 0 || t > max) {
                return null;
            }
            Point32 p = GeometryUtil.offset(position, direction, t);
            // The plane is met, but the region must be too.
            if (!containsPoint(p.x, p.y, p.z)) {
                return null;
            }
            Hit hit = new Hit(-1, null, t);
            hit.setPosition(p);
            hit.setNormal(Normals.encode(n.x, n.y, n.z, 10));
            return hit;
        }
    }
}
