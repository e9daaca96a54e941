package unnamed;

import geometry.Vector3;

import java.util.Map;

/**
 * An entry of the project: an item with a kind, a type, a title and a set of named values, shown in the
 * main window's tables and drawn in its views. Bindings name the entry they come from.
 */
public class Origin implements ProjectItem {

    /** The type names of entries, their custom names (where set) and the default type name. */
    public static String[] names;
    public static String[] customNames;
    public static String defaultName;

    private String kind;
    private String typeName;
    private String displayName;
    private String title;
    private Vector3 direction = new Vector3(0, 0, 1);
    private double value;
    private byte flags;
    private boolean toolsEnabled = true;
    private boolean available = true;
    protected final Properties2 properties = new Properties2();
    private final java.util.List<Origin> children = new java.util.ArrayList<>();
    private int level;
    private boolean outdated = true;
    private boolean dirty;
    private java.util.Date timestamp;
    private ChangeKind lastChange;

    public Origin() {
    }

    /** A copy of <code>other</code>'s kind, names, direction, flags and values. */
    public Origin(Origin other) {
        // The direction object is taken over as it is, and each property mapping is copied into
        // this entry's own map. Children, level, change state and the whole shape part are not
        // copied.
        this(other.kind, other.typeName, other.displayName, other.title);
        direction = other.direction;
        value = other.value;
        flags = other.flags;
        toolsEnabled = other.toolsEnabled;
        available = other.available;
        properties.putAll(other.properties);
    }

    public Origin(String kind, String typeName, String displayName, String title) {
        this.kind = kind;
        this.typeName = typeName;
        this.displayName = displayName;
        this.title = title;
    }

    public String getKind() {
        return kind;
    }

    public String getTypeName() {
        return typeName;
    }

    /** The entry's name, as shown. */
    public String getName() {
        return displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** The entry's text: its title. */
    public String getText() {
        return title;
    }

    public double getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    public Vector3 getDirection() {
        return direction;
    }

    /** Whether the flag bits of <code>flag</code> are all set. */
    public boolean hasFlag(byte flag) {
        // Every bit of flag must be set. With flags 0b0110, hasFlag(0b0010) is true and
        // hasFlag(0b0011) is false. A flag of 0 is always true.
        return (flags & flag) == flag;
    }

    public boolean isToolsEnabled() {
        return toolsEnabled;
    }

    public boolean isAvailable() {
        return available;
    }

    @SuppressWarnings("unchecked")
    public <T> T getAttribute(String name) {
        // The cast is unchecked, so a value of another type fails with ClassCastException where
        // the caller uses it, not here.
        return (T) properties.get(name);
    }

    /** The names of the entry's values. */
    public java.util.Set<Object> getAttributeNames() {
        return properties.keySet();
    }

    public void setAttribute(String name, Object value) {
        properties.put(name, value);
    }

    @Override
    public String toString() {
        return displayName;
    }

    /** The project the entry belongs to: the open one. */
    @Override
    public Project getProject() {
        return App2.getProject();
    }

    /** The entry's category: its attribute "category". */
    public String getCategory() {
        return (String) properties.get("category");
    }

    /** Whether the entry is hidden: its attribute "hidden" is true. */
    public boolean isHidden() {
        // Only a Boolean true counts. A missing value, or the text "true", leaves the entry shown.
        return Boolean.TRUE.equals(properties.get("hidden"));
    }

    /** How deep the entry lies: 0 for an entry of its own, 1 for a child of one. */
    public int getLevel() {
        return level;
    }

    void setParent(Origin parent) {
        // Takes the parent's level as it is now; later changes to the parent's level are not
        // passed on. Calling this twice adds the entry to the parent's children twice.
        level = parent.level + 1;
        parent.children.add(this);
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    /** Takes <code>values</code> (when <code>apply</code>); its shape must then be calculated again. */
    public void applyProperties(Properties2 values, boolean apply) {
        // With apply false, or null values, nothing changes and dirty keeps its value.
        if (apply && values != null) {
            properties.putAll(values);
            dirty = true;
        }
    }

    /** Whether the entry's values changed since its shape was last calculated. */
    public boolean isDirty() {
        return dirty;
    }

    /** Whether the entry's shape is out of date (never calculated, or marked so). */
    public boolean isStale() {
        return outdated;
    }

    public void setOutdated(boolean outdated) {
        this.outdated = outdated;
    }

    /** Clears the entry's changes before its shape is calculated again. */
    public void reset() {
        // Clears only dirty; outdated is left to setOutdated, invalidate and update.
        dirty = false;
    }

    /** Sets when the entry's shape was calculated; <code>changed</code> marks the entry changed then. */
    public void setTimestamp(java.util.Date timestamp, boolean changed) {
        this.timestamp = timestamp;
        // Without changed, the last recorded change kind is kept.
        if (changed) {
            lastChange = ChangeKind.STRUCTURE_MODIFIED;
        }
    }

    public java.util.Date getTimestamp() {
        return timestamp;
    }

    /** Records a change of the entry, of <code>kind</code>. */
    public void markChanged(ChangeKind kind, boolean undoable) {
        lastChange = kind;
    }

    public ChangeKind getLastChange() {
        return lastChange;
    }

    // ---- the scene-shape part of an entry: the hooks its shapes (SurfaceObject) override ----

    protected AppContext3 app;
    protected Project project;
    /** The definition the shape was made from (a fit's result), null for a shape made by hand. */
    protected HelpInfo status;
    /** The frame the shape was found in, and the frame it stands in now. */
    protected Camera sourceCamera;
    protected Camera currentCamera;
    protected double width;
    protected double height;
    protected float extent;
    protected java.util.List<geometry.Point33> anchors = new java.util.ArrayList<>();
    protected boolean modified;
    /** Counts the shape's changes; savedRevision is the count when it was last made or saved. */
    protected int revision;
    protected int savedRevision;
    private java.awt.Color color = java.awt.Color.ORANGE;
    private double zoom = 1.0;
    private final java.util.List<Runnable> changeListeners = new java.util.ArrayList<>();

    public Origin(AppContext3 app, Project project) {
        this.app = app;
        this.project = project;
    }

    public int getTypeCode() {
        return 0;
    }

    public String getTypeKey() {
        return typeName;
    }

    public String getTypeTitle() {
        return typeName;
    }

    public String getLabel() {
        return getDefaultLabel();
    }

    /** The label of a shape without a name: its type's title. */
    public String getDefaultLabel() {
        // An empty name counts as none, so the type title is shown instead.
        return getName() != null && !getName().isEmpty() ? getName() : getTypeTitle();
    }

    public void setName(String name, boolean notify) {
        displayName = name;
        if (notify) {
            fireChanged();
        }
    }

    /** Where the shape faces (up, down or sideways); empty without a normal. */
    public String getOrientationName() {
        return "";
    }

    /** The normal of the shape's plane: the z axis of its frame. */
    public Vector3 getNormal() {
        // Null when the shape has no current frame.
        return currentCamera != null ? currentCamera.getNormal() : null;
    }

    /** The frame the shape's points are given in: its project's; null for a shape of none. */
    public Camera3 getTransform() {
        return project;
    }

    /** The frame the shape is based on: the frame it was found in. */
    public Camera getBase() {
        return sourceCamera;
    }

    /** The point the shape turns about: its base frame's origin. */
    public geometry.Point32 getPivot() {
        return sourceCamera != null ? sourceCamera.getPosition() : null;
    }

    /** The frame of the definition: the frame the shape was found in. */
    public Camera getStatusCamera() {
        return sourceCamera;
    }

    public boolean hasSource() {
        return sourceCamera != null;
    }

    public Camera getSource() {
        return sourceCamera;
    }

    /** Takes the definition (where one is given); <code>status</code> stays null for a shape made by hand. */
    public void init(HelpInfo info) {
        if (info != null) {
            // A null definition keeps whichever one was there before.
            status = info;
        }
    }

    /** The values a new shape of the type starts with: a copy of the template. */
    public Properties2 createProperties(String typeName, Properties2 template) {
        Properties2 values = new Properties2();
        if (template != null) {
            values.putAll(template);
        }
        return values;
    }

    public Properties2 createDefaultProperties() {
        return new Properties2();
    }

    /** Puts the shape's label, frames and size into <code>values</code> (the index -1 for the whole shape). */
    public static void fillProperties(Properties2 values, int index, String label, Camera source, double width,
            double height, Camera current, Camera3 coordinates) {
        values.put("label", label);
        values.put("index", index);
        values.put("source", source);
        values.put("current", current);
        values.put("width", width);
        values.put("height", height);
    }

    /** Makes the shape in the frame it was found in. */
    public boolean createFromSource() {
        return false;
    }

    public boolean refineSurface() {
        return false;
    }

    /** Whether the shape's frame may be turned to the reference frame. */
    public boolean isAlignable() {
        return currentCamera != null;
    }

    /** Same as {@link #setModified}. */
    public void setEdited(boolean edited) {
        setModified(edited);
    }

    public void addChangeListener(Runnable listener) {
        changeListeners.add(listener);
    }

    /** Counts a change and tells the listeners of it. */
    public void fireChanged() {
        // Each change raises revision above savedRevision until afterLoad sets them equal again.
        revision++;
        modified = true;
        // Runs over a copy of the list, so a listener may add or remove listeners while it is
        // being told.
        for (Runnable listener : new java.util.ArrayList<>(changeListeners)) {
            listener.run();
        }
    }

    /** Marks the shape's geometry to be calculated again. */
    public void invalidate() {
        outdated = true;
    }

    /** Brings the shape's geometry up to date. */
    public void update() {
        outdated = false;
    }

    /** Has the views take the shape's bounds anew. */
    public void refreshBounds() {
        if (app != null) {
            app.refreshView();
        }
    }

    /** Called once a shape has been read: it counts as saved. */
    public void afterLoad() {
        // The read state becomes the saved one: revision and savedRevision are equal and modified
        // is false.
        savedRevision = revision;
        modified = false;
    }

    /** Forgets the shape's geometry (the base keeps the frame it was found in, unless <code>all</code>). */
    public void clearSurfaces(boolean all) {
        anchors = new java.util.ArrayList<>();
        if (all) {
            sourceCamera = null;
        }
        invalidate();
    }

    public java.util.List<geometry.Point33> getHighPoints() {
        return java.util.Collections.emptyList();
    }

    public java.util.List<geometry.Point33> getLowPoints() {
        return java.util.Collections.emptyList();
    }

    /** The outline the views draw: the shape's lower points. */
    public java.util.List<? extends geometry.Point33> getOutline() {
        return getLowPoints();
    }

    /** The centre: of the current frame, else of the placed one. */
    public geometry.Point33 getCenterPoint() {
        // Null when the shape has neither frame.
        Camera frame = currentCamera != null ? currentCamera : localFrame;
        return frame != null ? frame.getCenter() : null;
    }

    // measures and picking

    /** The distance from the shape's points' polygon; infinite for a shape of fewer than three points. */
    public double distance(double x, double y, double z) {
        // Fewer than three points make no polygon, so the distance is infinite. When picking the
        // nearest shape, any real distance beats it.
        return points != null && points.size() > 2 ? GeometryUtil.polygonDistance(points, x, y, z) : Double.POSITIVE_INFINITY;
    }

    /** Same as {@link #distance}. */
    public double distanceTo(double x, double y, double z) {
        return distance(x, y, z);
    }

    /** The box around the shape's points. */
    public Orientation getBounds() {
        return BoundsBuilder.fromPoints(points);
    }

    /** Whether the shape's box meets <code>bounds</code>. */
    public boolean intersects(Orientation bounds) {
        return getBounds().overlaps(bounds);
    }

    /** The points a drag snaps to near <code>p</code>: the shape's points. */
    public java.util.List<geometry.Point32> nearestPoints(geometry.Point32 p) {
        return points != null ? toWorldPoints(points) : null;
    }

    /** Same as {@link #nearestPoints}. */
    public java.util.List<geometry.Point32> snapPoints(geometry.Point32 p) {
        return nearestPoints(p);
    }

    /** Where the ray from <code>position</code> along <code>direction</code> meets the shape's points' polygon; null if it misses. */
    public PickResult pick(geometry.Point32 position, Vector3 direction) {
        // Same rule as distance: without three points there is no polygon to hit.
        if (points == null || points.size() < 3) {
            return null;
        }
        Vector3 normal = PolygonCenter.normal(points);
        // Without a plane normal there is nothing to intersect.
        if (normal == null) {
            return null;
        }
        geometry.Point33 a = points.get(0);
        geometry.Point32 hit = GeometryUtil.intersect(new geometry.Point32(a.x, a.y, a.z), normal, position, direction);
        // Rejects a hit behind the ray's start (negative along direction) and a hit on the plane
        // that lies outside the polygon. The 1e-6 allows for rounding.
        if (hit == null || direction.dot(new Vector3(hit.x - position.x, hit.y - position.y, hit.z - position.z)) < 0
                || GeometryUtil.polygonDistance(points, hit.x, hit.y, hit.z) > 1e-6) {
            return null;
        }
        return new PickResult(hit);
    }

    public boolean isPickable() {
        return true;
    }

    /** The handle near the pixel, or -1 for none. */
    public int hitTest(int x, int y, Viewport viewport, geometry.Point32 point, double tolerance) {
        return -1;
    }

    /** Moves the shape by a drag in the view; false where it does not move. */
    public boolean drag(FilterSettings settings, Viewport viewport, MapEvent event, int x, int y,
            geometry.Point32 start, boolean undoable, Document2 undoStack) {
        return false;
    }

    public void applyTransform(TransformParams params, geometry.Matrix4 transform) {
    }

    /** The order the shape is drawn and picked in, 1 where no feature sets it. */
    public int getPriority() {
        return 1;
    }

    /** The priority that the feature asks for: 1 when it is off or unknown. */
    protected int checkFeature(Object feature) {
        // A number gives its int part (2.7 gives 2). Anything else, null included, gives 1.
        return feature instanceof Number ? ((Number) feature).intValue() : 1;
    }

    // drawing

    public java.awt.Color getColor() {
        return color;
    }

    public void setColor(java.awt.Color color) {
        this.color = color;
    }

    public float getAlpha() {
        return 1.0f;
    }

    public float getLineWidth() {
        return 1.0f;
    }

    /** The drawing style: 0 for the plain one. */
    public int getStyle() {
        return 0;
    }

    public boolean isOpaque() {
        // Any alpha of 1 or more counts as opaque; the base's alpha is always 1.
        return getAlpha() >= 1.0f;
    }

    /** Whether the shape is the active one of its project. */
    public boolean isActive() {
        return false;
    }

    /** How the shape is selected: 0 not, 1 selected (or -1 when <code>deep</code> finds a part selected). */
    public int getSelection(boolean deep) {
        return 0;
    }

    public void updateZoom(double zoom) {
        this.zoom = zoom;
    }

    public double getZoom() {
        return zoom;
    }

    /** Whether the shape shows at the zoom; hidden shapes never do. */
    public boolean isVisibleAt(double zoom, boolean always, boolean withLabels) {
        return !isHidden();
    }

    /** Adds the shape's geometry to the scene group. */
    public void render(org.jogamp.java3d.BranchGroup parent, Viewport viewport, RenderContext context) {
    }

    /** Adds the outline between the two point rings, as lines in the shape's colour. */
    public void renderEnvelope(org.jogamp.java3d.BranchGroup parent, java.util.List<geometry.Point33> low,
            java.util.List<geometry.Point33> high, Object style, Viewport viewport, boolean backParts, boolean dashed,
            boolean filled, boolean outlined, boolean active, String label, boolean pickable, float alpha,
            float lineWidth, int selection, java.awt.Color color, int index) {
        addRings(parent, low, high, color);
    }

    /** Adds a closed line through each of the two rings that has more than one point, in the colour. */
    private static void addRings(org.jogamp.java3d.BranchGroup group, java.util.List<? extends geometry.Point33> first,
            java.util.List<? extends geometry.Point33> second, java.awt.Color color) {
        for (java.util.List<? extends geometry.Point33> ring : java.util.Arrays.asList(first, second)) {
            // A ring of one point makes no line, and a null ring is skipped.
            if (ring != null && ring.size() > 1) {
                group.addChild(lineLoop(ring, color));
            }
        }
    }

    /** A closed line through the points, in the colour. */
    protected static org.jogamp.java3d.Shape3D lineLoop(java.util.List<? extends org.jogamp.vecmath.Tuple3f> points,
            java.awt.Color color) {
        // One more vertex than points, with the last repeating the first, closes the loop. Four
        // points give the five vertices 0 1 2 3 0, since k % size maps the last index back to 0.
        org.jogamp.java3d.LineStripArray lines = new org.jogamp.java3d.LineStripArray(points.size() + 1,
                org.jogamp.java3d.GeometryArray.COORDINATES, new int[] {points.size() + 1});
        for (int k = 0; k <= points.size(); k++) {
            lines.setCoordinate(k, new org.jogamp.vecmath.Point3f(points.get(k % points.size())));
        }
        org.jogamp.java3d.Appearance look = new org.jogamp.java3d.Appearance();
        // A null colour is drawn grey.
        look.setColoringAttributes(new org.jogamp.java3d.ColoringAttributes(
                new org.jogamp.vecmath.Color3f((color != null ? color : java.awt.Color.GRAY).getRGBColorComponents(null)),
                org.jogamp.java3d.ColoringAttributes.SHADE_FLAT));
        return new org.jogamp.java3d.Shape3D(lines, look);
    }

    /** Adds the shape's labels to the scene group; the base has none. */
    public void renderLabels(org.jogamp.java3d.BranchGroup parent, Viewport viewport) {
    }

    public void paint(Viewport viewport, java.awt.Graphics2D g) {
    }

    /** Draws what the view shows over the shape; the base draws nothing. */
    public void paintOverlay(Viewport viewport, java.awt.Graphics2D g) {
    }

    // the table

    public Map<Column, String> getColumnNames() {
        return new java.util.LinkedHashMap<>();
    }

    public Map<Column, String> getColumnValues() {
        return new java.util.LinkedHashMap<>();
    }

    public java.util.stream.Stream<Column> getEntries() {
        return java.util.stream.Stream.empty();
    }

    /** The value of a column: the base knows the centre's coordinates. */
    public Object getValue(Column column) {
        // column.as gives null for a column that is not a centre column, and the value is then
        // null.
        CenterColumn c = column.as(CenterColumn.class);
        geometry.Point33 center = getCenterPoint();
        if (c == null || center == null) {
            return null;
        }
        // Any centre column other than x and y reads z.
        return (double) (c == CenterColumn.CENTER_X ? center.x : c == CenterColumn.CENTER_Y ? center.y : center.z);
    }

    /** Sets the value of a column: a centre coordinate moves the shape (its frame, or its points); false for the others. */
    public boolean setValue(Column column, Object value, boolean notify) {
        CenterColumn c = column.as(CenterColumn.class);
        geometry.Point33 center = getCenterPoint();
        if (c == null || center == null || !(value instanceof Number)) {
            return false;
        }
        double v = ((Number) value).doubleValue();
        // Only the edited axis moves. Setting x to 5 with the centre at x 3 moves the shape by (2,
        // 0, 0).
        Vector3 move = new Vector3(c == CenterColumn.CENTER_X ? v - center.x : 0, c == CenterColumn.CENTER_Y ? v - center.y : 0,
                c == CenterColumn.CENTER_Z ? v - center.z : 0);
        // With a current frame, the frame moves and the points stay. Otherwise the points move,
        // and the placed frame moves with them.
        if (currentCamera != null) {
            currentCamera.setPosition(GeometryUtil.offset(currentCamera.getPosition(), move));
        } else {
            // A null frame lets the points move freely, not held to a plane. Starting the drag at
            // the origin makes its move exactly move. A shape without points does not move, and
            // the result is ignored.
            drag(null, (Camera) null, new geometry.Point32(), new geometry.Point32(move), false);
            if (localFrame != null) {
                localFrame = new Camera(localFrame);
                localFrame.setPosition(GeometryUtil.offset(localFrame.getPosition(), move));
            }
        }
        // Marks the shape out of date before rebuilding, so an overriding rebuild sees the mark;
        // the base's rebuild clears it again. Listeners hear of it only with notify.
        invalidate();
        rebuild();
        if (notify) {
            fireChanged();
        }
        return true;
    }

    /** The value of a named property, as text; null where it has none. */
    public String getProperty(String key) {
        Object value = properties.get(key);
        // Any value is given as its toString text.
        return value != null ? value.toString() : null;
    }

    /** The mapping of the shape's texture: none. */
    public String getMapping() {
        return "";
    }

    public String getModeName() {
        return "";
    }

    /** The lines of the shape's description: its type, then name and value pairs. */
    public java.util.List<javafx.util.Pair<String, String>> describe(String type) {
        return new java.util.ArrayList<>();
    }

    // saving and loading

    /** The values to restore the shape to later: the base's is its name (the shapes add their frames and points). */
    public Properties2 snapshot() {
        Properties2 values = new Properties2();
        values.put("name", displayName);
        return values;
    }

    /** The shape as text lines: its name first. */
    public java.util.List<String> toLines() {
        java.util.List<String> lines = new java.util.ArrayList<>();
        // A null name is written as an empty line, so the first line always stands for the name.
        lines.add(displayName != null ? displayName : "");
        return lines;
    }

    /** Takes the name from the first of the lines. */
    public void fromLines(java.util.List<String> lines, ProgressReporter reporter) {
        // No lines keep the current name. An empty first line gives an empty name, not null.
        if (!lines.isEmpty()) {
            displayName = lines.get(0);
        }
    }

    /** Writes the base's part of the shape: its name, definition, frames, size, whether it is placed, and its points. */
    public void write(OutputContext context) {
        // The order of writes here is the stream format. read takes the fields back in exactly
        // this order, so a change to one needs the same change to the other.
        try {
            java.io.DataOutputStream out = context.getStream();
            // writeUTF cannot take null, so a missing name is written empty and read back as
            // empty. A name over 65535 encoded bytes fails with an IOException.
            out.writeUTF(displayName != null ? displayName : "");
            writeLines(out, status);
            writeLines(out, metadata);
            // For each frame, a presence flag is written, then its matrix when present: source
            // frame, base frame, definition frame.
            for (Camera camera : new Camera[] {sourceCamera, baseFrame, frame}) {
                out.writeBoolean(camera != null);
                if (camera != null) {
                    Presets.write(camera.toMatrix(), out);
                }
            }
            // Six doubles (48 bytes): width, height, thickness, then sizeX, sizeY and sizeZ.
            for (double size : new double[] {width, height, thickness, sizeX, sizeY, sizeZ}) {
                out.writeDouble(size);
            }
            out.writeBoolean(placed);
            out.writeBoolean(computed);
            // -1 marks a missing points list, so read can tell null from an empty list.
            out.writeInt(points != null ? points.size() : -1);
            for (int k = 0; points != null && k < points.size(); k++) {
                // Points are stored as floats, 12 bytes each.
                out.writeFloat(points.get(k).x);
                out.writeFloat(points.get(k).y);
                out.writeFloat(points.get(k).z);
            }
        } catch (java.io.IOException e) {
            // The error is rethrown unchecked, since write declares no exception.
            throw new java.io.UncheckedIOException(e);
        }
    }

    private static void writeLines(java.io.DataOutputStream out, HelpInfo info) throws java.io.IOException {
        // -1 stands for no definition; otherwise this is the number of key and value pairs that
        // follow.
        out.writeInt(info != null ? info.getLines().size() : -1);
        if (info != null) {
            for (java.util.Map.Entry<String, String> line : info.getLines().entrySet()) {
                writeText(out, line.getKey());
                writeText(out, line.getValue());
            }
        }
    }

    private static HelpInfo readLines(java.io.DataInputStream in) throws java.io.IOException {
        int count = in.readInt();
        // A negative count gives null and skips the loop, so the loop only ever runs with a
        // HelpInfo to fill.
        HelpInfo info = count < 0 ? null : new HelpInfo();
        for (int k = 0; k < count; k++) {
            // Arguments are evaluated left to right, so the key is read before the value, as
            // writeLines wrote them.
            info.put(readText(in), readText(in));
        }
        return info;
    }

    private static void writeText(java.io.DataOutputStream out, String text) throws java.io.IOException {
        // A flag goes before each text, since writeUTF cannot write null.
        out.writeBoolean(text != null);
        if (text != null) {
            out.writeUTF(text);
        }
    }

    private static String readText(java.io.DataInputStream in) throws java.io.IOException {
        return in.readBoolean() ? in.readUTF() : null;
    }

    /** Same as {@link #write(OutputContext)}. */
    public void write(BinaryWriter writer) {
        // A writer that is not also an OutputContext fails here with ClassCastException.
        write((OutputContext) writer);
    }

    /** Reads what {@link #write} wrote; false where the stream ends early. */
    public boolean read(java.io.DataInputStream in, String path, String action) {
        try {
            // Fields are assigned as they are read. A stream that ends partway leaves the earlier
            // fields replaced and the later ones as they were, and read returns false.
            displayName = in.readUTF();
            status = readLines(in);
            metadata = readLines(in);
            sourceCamera = in.readBoolean() ? new Camera(Presets.read(in, false)) : null;
            baseFrame = in.readBoolean() ? new Camera(Presets.read(in, false)) : null;
            frame = in.readBoolean() ? new Camera(Presets.read(in, false)) : null;
            width = in.readDouble();
            height = in.readDouble();
            thickness = in.readDouble();
            sizeX = in.readDouble();
            sizeY = in.readDouble();
            sizeZ = in.readDouble();
            placed = in.readBoolean();
            computed = in.readBoolean();
            int count = in.readInt();
            // A count of -1 gives no list, and 0 gives an empty one.
            points = count < 0 ? null : new java.util.ArrayList<>();
            for (int k = 0; k < count; k++) {
                points.add(new geometry.Point33(in.readFloat(), in.readFloat(), in.readFloat()));
            }
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    // ---- the quadrangle's names for the base's part ----

    /** The shape's corner points, in its project's coordinates (null before it is placed). */
    protected java.util.List<geometry.Point33> points;
    /** Whether the shape was placed on a view (its points fitted); the status it then has. */
    protected boolean placed;
    protected HelpInfo placedStatus;
    /** The definition the shape was made from, as the quadrangle calls it. */
    protected HelpInfo metadata;
    /** The frame the shape's definition places it in, and the frame of its placed points. */
    protected Camera baseFrame;
    protected Camera localFrame;
    protected double depth;
    protected double thickness;
    /** How near, in units, a pointer must come to a point to pick it. */
    protected float pickRadius;
    private boolean selected;
    private boolean highlighted;
    private boolean locked;
    private int selectedVertex = -1;
    private int hoveredCorner = -1;

    public int getTypeId() {
        return getTypeCode();
    }

    public void setContext(AppContext3 app, Project project) {
        this.app = app;
        this.project = project;
    }

    /** Takes the definition (where one is given) as the shape's metadata. */
    public void applyDefinition(HelpInfo info) {
        if (info != null) {
            metadata = info;
        }
    }

    /** Forgets the corners measured for the shape; the base keeps none. */
    public void resetCorners() {
    }

    /** Whether the entry holds measured corners (under a key the subclass reads): the base has none. */
    public boolean hasCornerData() {
        return false;
    }

    /** The shape's measures, by name: the base's are its label, frames and size. */
    public Properties2 buildMetrics() {
        Properties2 metrics = new Properties2();
        // The kind serves as the label, and index -1 stands for the whole shape.
        fillProperties(metrics, -1, getKind(), baseFrame, width, height, localFrame, coordinateSystem());
        return metrics;
    }

    /** Same as {@link #fillProperties}. */
    public static void addFrameMetrics(Properties2 values, int index, String label, Camera base, double width,
            double height, Camera local, Camera3 coordinates) {
        fillProperties(values, index, label, base, width, height, local, coordinates);
    }

    /** The project's coordinate system, which the shape's values are shown in. */
    public Project coordinateSystem() {
        return project;
    }

    /** 1 when the shape is complete, -1 when it still lacks its points. */
    public int completionState() {
        // An empty list counts as incomplete, just like a missing one.
        return points != null && !points.isEmpty() ? 1 : -1;
    }

    /** Whether the shape was placed on a view. */
    public boolean hasViewpoint() {
        return placed;
    }

    /** How the shape's corners are calibrated: 0 not at all. */
    public int calibrationMode() {
        return 0;
    }

    /** Places the shape's points on the frame: the base takes the frame as its placement. */
    public void fitTo(Camera camera, double x, double y) {
        localFrame = camera;
    }

    public boolean fitToView() {
        return false;
    }

    /** The frame of the view the shape is placed from: the base frame. */
    public Camera getViewFrame() {
        return baseFrame;
    }

    public java.util.List<geometry.Point33> getBaseVertices() {
        return null;
    }

    public java.util.List<geometry.Point33> getPoints() {
        return points;
    }

    /** The point <code>index</code>. */
    public geometry.Point33 vertex(int index) {
        // Throws for a shape without points, or for an index outside the list.
        return points.get(index);
    }

    public boolean canEdit(FilterSettings settings, Viewport viewport) {
        return !isLocked();
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** A drag in the view: the base moves nothing. */
    public boolean handleDrag(FilterSettings settings, Viewport viewport, MapEvent event, int x, int y,
            geometry.Point32 start, boolean undoable, Document2 undoStack) {
        return drag(settings, viewport, event, x, y, start, undoable, undoStack);
    }

    /** Moves the points by the drag from <code>from</code> to <code>to</code>, within the plane of <code>frame</code>. */
    public boolean drag(FilterSettings settings, Camera frame, geometry.Point32 from, geometry.Point32 to, boolean snap) {
        // The shape needs points and both ends of the drag; otherwise nothing moves and the result
        // is false.
        if (points == null || from == null || to == null) {
            return false;
        }
        Vector3 move = new Vector3(to.x - from.x, to.y - from.y, to.z - from.z);
        if (frame != null) {
            Vector3 n = frame.getNormal();
            // Takes out the part of the move along the frame's normal, so the points stay in its
            // plane. With normal (0, 0, 1), a move of (1, 2, 3) becomes (1, 2, 0).
            move.scaleAdd(-move.dot(n), n, move);
        }
        for (geometry.Point33 p : points) {
            // Moves the point objects themselves, rounded to float, so the list from getPoints
            // shows the move at once.
            p.set((float) (p.x + move.x), (float) (p.y + move.y), (float) (p.z + move.z));
        }
        return true;
    }

    /** Brings the shape's geometry up to date. */
    public void rebuild() {
        updateGeometry();
    }

    /** Forgets what was worked out from the points. */
    public void resetCache() {
        invalidate();
    }

    /** Same as {@link #fireChanged()}. */
    public void notifyChanged() {
        fireChanged();
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    /** The thickness of the shape's layer. */
    public double getLayerThickness() {
        return thickness;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public Camera getBaseFrame() {
        return baseFrame;
    }

    /** The shape's frame <code>index</code>: 0 the base frame, 1 the placed one. */
    public Camera frame(int index) {
        // Any index other than 0 gives the placed frame.
        return index == 0 ? baseFrame : localFrame;
    }

    public boolean hasSnapFrame() {
        return baseFrame != null;
    }

    public Camera getSnapFrame() {
        return baseFrame;
    }

    /** Called once the points changed; the base keeps no box of the selected points (nothing reads one). */
    public void updateSelectionBounds() {
    }

    // selection

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public int getSelectionCount() {
        return selected ? 1 : 0;
    }

    public int getSelectedVertex() {
        return selectedVertex;
    }

    public int getHoveredCorner() {
        return hoveredCorner;
    }

    /** The world position of corner <code>index</code>. */
    public geometry.Point32 cornerPosition(int index) {
        // Null for a shape without points or an index outside the list. Every point is turned into
        // the world to read this one.
        return points != null && index >= 0 && index < points.size() ? toWorldPoints(points).get(index) : null;
    }

    /** The index of the point within <code>tolerance</code> pixels of (x, y); -1 for none. */
    public int pickVertex(int x, int y, Viewport viewport, geometry.Point32 point, double tolerance) {
        return points == null ? -1 : Picking.pickVertex(x, y, toWorldPoints(points), null, true, viewport, tolerance);
    }

    public int pickEdge(int x, int y, Viewport viewport, geometry.Point32 point, double tolerance) {
        return points == null ? -1 : Picking.pickEdge(x, y, toWorldPoints(points), null, viewport, tolerance);
    }

    /** The points of the project's frame in the world. */
    public java.util.List<geometry.Point32> toWorldPoints(java.util.List<? extends geometry.Point33> local) {
        java.util.List<geometry.Point32> world = new java.util.ArrayList<>();
        for (geometry.Point33 p : local) {
            // Without a project, the coordinates are taken as world coordinates.
            world.add(project != null ? project.toWorld(p, true) : new geometry.Point32(p.x, p.y, p.z));
        }
        return world;
    }

    // drawing, as the quadrangle names it

    /** Same as {@link #render}. */
    public void buildScene(org.jogamp.java3d.BranchGroup parent, Viewport viewport, RenderContext context) {
        render(parent, viewport, context);
    }

    /** The style key of the shape in the view. */
    public String styleFor(String viewId) {
        return viewId;
    }

    public org.jogamp.java3d.Material getMaterial() {
        return null;
    }

    /** How the shape is drawn: 0 plain, 1 with its picture. */
    public int getRenderMode(boolean inView) {
        return 0;
    }

    public java.awt.Color colorFor(SelectionState state) {
        return Viewport.resolveColor(state, "", getColor(), null, null);
    }

    /**
     * Adds the placed box (of the local frame, width by height, thickness deep) to the group, as the outlines of its
     * top and bottom; false where the shape is not placed.
     */
    public boolean addGeometry(org.jogamp.java3d.BranchGroup group, Camera base, Camera local, double width,
            double height, double thickness, double baseWidth, double baseHeight, double baseThickness,
            Viewport viewport, boolean complete, boolean outline, boolean ends, boolean reset,
            org.jogamp.java3d.Material material, String style, boolean arrows, boolean selected, boolean highlighted,
            int renderMode, java.awt.Color color, int selectedVertex, String kind, int subdivisions) {
        // Only the local frame and its sizes are drawn; without a local frame nothing is added.
        if (local == null) {
            return false;
        }
        group.addChild(lineLoop(local.corners(0, 0, 0, width, height), color));
        // A thickness of 0 or less draws the top outline alone. The bottom is the same rectangle
        // at -thickness along the frame's z.
        if (thickness > 0) {
            group.addChild(lineLoop(local.corners(0, 0, -thickness, width, height), color));
        }
        return true;
    }

    /** Adds the shape's labels to the scene group; the base has none. */
    public void addLabels(org.jogamp.java3d.BranchGroup group, Viewport viewport) {
        renderLabels(group, viewport);
    }

    /** Adds what the view shows over the shape; the base adds nothing. */
    public void buildOverlay(org.jogamp.java3d.BranchGroup group, Viewport viewport, int x, int y) {
    }

    /** Adds the axes of the frame, <code>length</code> long, at its origin. */
    public void addPivot(org.jogamp.java3d.BranchGroup group, Viewport viewport, Camera frame, double length,
            int subdivisions, String label, java.awt.Color color, boolean selected, boolean highlighted, String style) {
        if (frame == null) {
            return;
        }
        // Centre, x end, centre, y end: once lineLoop closes back to the centre, only the x and y
        // axes are drawn, each one twice.
        java.util.List<geometry.Point33> axes = new java.util.ArrayList<>();
        axes.add(frame.getCenter());
        axes.add(new geometry.Point33(frame.pointAt(length, 0, 0)));
        axes.add(frame.getCenter());
        axes.add(new geometry.Point33(frame.pointAt(0, length, 0)));
        group.addChild(lineLoop(axes, color));
    }

    @Deprecated
    public void paintAt(Viewport viewport, java.awt.Graphics2D g, int x, int y) {
    }

    /** Draws an arrow from a to b in the view. */
    public void drawArrow(geometry.Point33 a, geometry.Point33 b, Camera frame, Viewport viewport,
            java.awt.Graphics2D g, java.awt.Color color) {
        Environment.drawLine(new geometry.Point32(a.x, a.y, a.z), new geometry.Point32(b.x, b.y, b.z), 0.0, color,
                viewport, g);
        Environment.drawMarker(new geometry.Point32(b.x, b.y, b.z), null, 4, color, viewport, g);
    }

    /** Writes the shape's name by its first point. */
    public void paintLabel(Viewport viewport, java.awt.Graphics2D g) {
        if (points != null && !points.isEmpty() && getName() != null) {
            // The label sits 4 pixels right of and above the first point's screen position.
            geometry.Range s = viewport.project(new geom.Vector33(toWorldPoints(points).get(0)));
            g.setColor(getColor());
            g.drawString(getName(), (int) s.x + 4, (int) s.y - 4);
        }
    }

    // the table and the text form, as the quadrangle names them

    public Map<Column, String> columnNames() {
        return getColumnNames();
    }

    public Map<Column, String> columnValues() {
        return getColumnValues();
    }

    public java.util.stream.Stream<Column> columns() {
        return getEntries();
    }

    public Object getColumnValue(Column column) {
        return getValue(column);
    }

    public boolean setColumnValue(Column column, Object value, boolean notify) {
        return setValue(column, value, notify);
    }

    public java.util.List<String> saveLines() {
        return toLines();
    }

    public void loadLines(java.util.List<String> lines, ProgressReporter reporter) {
        fromLines(lines, reporter);
    }

    /** Same as {@link #createProperties}. */
    public Properties2 tileProperties(String key, Properties2 defaults) {
        return createProperties(key, defaults);
    }

    /** Whether the tiles' edges are drawn. */
    public boolean bordersEnabled() {
        return true;
    }

    public void applyTransform(TransformState state, geometry.Matrix4 transform) {
    }

    /** 1 when the field has a value, 0 when not. */
    public int checkField(String key) {
        return properties.get(key) != null ? 1 : 0;
    }

    /** 1 when the entry is valid. */
    public int validate() {
        return 1;
    }

    public String getIconKey() {
        return getTypeKey();
    }

    /** Same as {@link #getTypeTitle()}. */
    public String getTypeLabel() {
        return getTypeTitle();
    }

    /** The name of the shape's kind. */
    public String typeName() {
        return getKind();
    }

    public String sizeLabel() {
        return "";
    }

    /** Same as {@link #getOrientationName()}. */
    public String orientationName() {
        return getOrientationName();
    }

    /** Whether the shape shows a picture, and which. */
    public boolean hasImage() {
        return getImageReference() != null;
    }

    public ImageReference getImageReference() {
        return null;
    }

    public boolean alignToImage() {
        return false;
    }

    /** The value of a tag of the entry: its attribute of that name, as text. */
    public String getTag(String name) {
        return getProperty(name);
    }

    public String getGroupName() {
        return getCategory();
    }

    public String getLayerName() {
        return getTitle();
    }

    /** A named value of the shape as text; empty where it has none. */
    public String formatParameter(String key) {
        String value = getProperty(key);
        return value != null ? value : "";
    }

    // ---- the planar shape's names for the base's part ----

    /** The frame the shape's definition places it in, and its size along the frame's axes. */
    protected Camera frame;
    protected double sizeX;
    protected double sizeY;
    protected double sizeZ;
    /** Whether the shape's points were worked out (it was placed), and the surface measured then. */
    protected boolean computed;
    protected Surface alternateSurface;
    /** The shape's state, and the one it takes once placed. */
    protected HelpInfo state;
    protected HelpInfo defaultState;
    /** How large handles are drawn, in units. */
    protected float handleSize;
    private AppContext session;
    private Account account = new Account();
    private final java.util.List<String> tags = new java.util.ArrayList<>();
    /**
     * Taken once from the identity hash. Such hashes are not guaranteed unique, so two shapes may
     * share an id.
     */
    private long id = System.identityHashCode(this);

    public Origin(AppContext session, Project project) {
        this.session = session;
        this.project = project;
    }

    /** Takes the session and project the shape belongs to. */
    public void restore(AppContext session, Project project) {
        this.session = session;
        this.project = project;
    }

    /** Same as {@link #init}: takes the definition (where one is given). */
    public void rebuild(HelpInfo info) {
        init(info);
    }

    /** The account of the project, whose units the shape's values are shown in. */
    public Account getAccount() {
        return account;
    }

    public long getId() {
        return id;
    }

    /** The text of the named property; null where the entry has none. */
    public String readString(String key) {
        return getProperty(key);
    }

    /** Same as {@link #readString}. */
    public String lookupText(String key) {
        return readString(key);
    }

    /** Same as {@link #checkField}. */
    public int matchIndex(String key) {
        return checkField(key);
    }

    /** Same as {@link #setName(String, boolean)}. */
    public void applyName(String name, boolean notify) {
        setName(name, notify);
    }

    /** The name of the shape's kind: its type name. */
    public String getKindName() {
        return getTypeName();
    }

    /** Same as {@link #fireChanged()}. */
    public void notifyListeners() {
        fireChanged();
    }

    /** Same as {@link #setModified}. */
    public void setDirty(boolean dirty) {
        setModified(dirty);
    }

    /** Whether the shape was placed. */
    public boolean isPlaced() {
        // Either flag is enough for the shape to count as placed.
        return placed || computed;
    }

    /** The frame <code>index</code>: 0 the definition's frame (the base frame where it has none), 1 the placed one. */
    public Camera getFrameAt(int index) {
        // Index 0 prefers the definition's frame and falls back to the base frame; any other index
        // gives the placed frame.
        return index == 0 ? (frame != null ? frame : baseFrame) : localFrame;
    }

    /** The frame the shape is seen from when its points are worked out: its own. */
    public Camera getFrameView() {
        return frame;
    }

    /** The placed frame, else the definition's. */
    public Camera getLocalFrameFallback() {
        return localFrame != null ? localFrame : frame;
    }

    public double getSizeX() {
        return sizeX;
    }

    public double getSizeY() {
        return sizeY;
    }

    /** The outline the shape's points bound: its outline in the base. */
    public java.util.List<? extends geometry.Point33> getBoundary() {
        return getOutline();
    }

    /** Same as {@link #getBounds()}. */
    public Orientation collectBounds() {
        return getBounds();
    }

    /** Same as {@link #snapPoints}. */
    public java.util.List<c.DoublePoint> getSnapPoints(c.DoublePoint hint) {
        return asDoublePoints(snapPoints(hint));
    }

    /** The points as {@link c.DoublePoint}s (none for null). */
    private static java.util.List<c.DoublePoint> asDoublePoints(java.util.List<geometry.Point32> points) {
        java.util.List<c.DoublePoint> result = new java.util.ArrayList<>();
        // A null list gives an empty result rather than null.
        for (geometry.Point32 p : points != null ? points : java.util.List.<geometry.Point32>of()) {
            result.add(new c.DoublePoint(p));
        }
        return result;
    }

    /** Same as {@link #pick(geometry.Point32, Vector3)}. */
    public Intersection intersect(c.DoublePoint base, Vector3 ray) {
        // Gives null when the shape cannot be picked, the same as pick does for a miss.
        return isIntersectable() ? pick(base, ray) : null;
    }

    /** Whether rays can hit the shape. */
    public boolean isIntersectable() {
        return isPickable();
    }

    /** The shape's points as the view draws them: in the world. */
    public java.util.List<c.DoublePoint> sampleOutline(java.util.List<? extends geometry.Point33> local) {
        return asDoublePoints(local != null ? toWorldPoints(local) : null);
    }

    /** Same as {@link #pickVertex}. */
    public int findVertex(int x, int y, Viewport viewport, c.DoublePoint point, double tolerance) {
        return pickVertex(x, y, viewport, point, tolerance);
    }

    /** Same as {@link #canEdit}. */
    public boolean canSelect(FilterSettings settings, Viewport viewport) {
        return canEdit(settings, viewport);
    }

    /** A pick in the view that may move the shape: the base moves nothing. */
    public boolean pick(FilterSettings settings, Viewport viewport, MapEvent event, int x, int y, c.DoublePoint home,
            boolean insert, Document document) {
        return false;
    }

    /** Moves the points of a box-shaped shape by the drag (as {@link #drag(FilterSettings, Camera, geometry.Point32, geometry.Point32, boolean)}). */
    public boolean pickBox(FilterSettings settings, Camera frame, c.DoublePoint from, c.DoublePoint to, boolean keep) {
        return drag(settings, frame, from, to, keep);
    }

    /** Moves the points of a round shape by the drag. */
    public boolean pickCurve(FilterSettings settings, Camera frame, c.DoublePoint from, c.DoublePoint to) {
        return drag(settings, frame, from, to, false);
    }

    /** The handles a view shows on the shape. */
    public Handle[] getHandles(Viewport viewport) {
        return HandleTypes.DEFAULT;
    }

    public int getHandleCount() {
        return points != null ? points.size() : 0;
    }

    /** The point being dragged; -1 for none. */
    public int getActiveIndex() {
        return getSelectedVertex();
    }

    /** Brings the shape's geometry up to date. */
    public void updateGeometry() {
        update();
    }

    /** Has the views show the shape anew. */
    public void rebuildView() {
        refreshBounds();
    }

    /** Takes the handles' size anew: the base draws them {@link #handleSize} units large. */
    public void updateHandleSize() {
        // The pick reach follows the handle size, so a handle can be picked as far out as it is
        // drawn.
        pickRadius = handleSize;
    }

    /** The solid part of the shape; the base has none. */
    public CapShape getSurface() {
        return null;
    }

    public CapInfo getCapInfo() {
        return null;
    }

    /** The index of the cap part <code>count</code>: parts are numbered from 0. */
    public int indexOf(int count) {
        // Counts start at 1, so a count of 1 gives index 0.
        return count - 1;
    }

    /** The distance the shape keeps from the one it hangs from; none in the base. */
    public double getClearance() {
        return 0.0;
    }

    /** The order the shape is drawn in its layer, 1 where no field sets it (as {@link #getPriority}). */
    public int getLayer() {
        return getPriority();
    }

    public String getDescription() {
        return getText();
    }

    /** The shape's own label, note and summary: its label, and its values "note" and "summary". */
    public String getLabelText() {
        return getLabel();
    }

    public String getNoteText() {
        return getProperty("note");
    }

    public String getSummaryPart() {
        return getProperty("summary");
    }

    public String getNote() {
        return getNoteText();
    }

    public String getSummary() {
        return getSummaryPart();
    }

    /** The file the shape's definition came from. */
    public String getSourcePath() {
        String path = getProperty("source");
        return path != null ? path : "";
    }

    public java.util.Date getStartDate() {
        return null;
    }

    public java.util.Date getEndDate() {
        return null;
    }

    /** The key a value of the shape is stored under: as it is read. */
    protected TitleKeyParser mapKey(TitleKeyParser parser) {
        return parser;
    }

    /** Same as {@link #getOrientationName()}. */
    public String getVertexKind() {
        return getOrientationName();
    }

    public boolean hasGeometry() {
        return getTransform() != null;
    }

    /** The shape's tags. */
    public java.util.List<String> getTags() {
        // Returns a copy, so changes to it leave the shape's tags alone.
        return new java.util.ArrayList<>(tags);
    }

    public void setTags(java.util.List<String> tags, ProgressReporter reporter) {
        // Replaces every tag. A null list throws only after the old tags are cleared.
        this.tags.clear();
        this.tags.addAll(tags);
    }

    public ImageSource getImageSource() {
        return null;
    }

    public boolean fitToImage() {
        return alignToImage();
    }

    /** Works out the shape's points from its definition: the base has none to work out. */
    public boolean rebuildPoints() {
        return fitToView();
    }

    public boolean isTextured() {
        return getRenderMode(true) == 1;
    }

    public boolean isFilled() {
        return isOpaque();
    }

    public boolean isHovered() {
        return isHighlighted();
    }

    /** How much detail the view draws: 0 the plainest. */
    public int getDetailLevel() {
        return 0;
    }

    /** The colour the shape is drawn in (as {@link #getColor()}). */
    public java.awt.Color getRenderMode() {
        return getColor();
    }

    /** The quality the shape is drawn at: its selection state (0 not selected, 1 selected). */
    public int resolveMode(boolean deep) {
        return getSelection(deep);
    }

    /** The style key of the view, for the shape's labels. */
    public String formatLabel(String viewKey) {
        return styleFor(viewKey);
    }

    /** Adds the outline and the boundary of the shape to the group, in <code>color</code>. */
    public void addShapeGeometry(org.jogamp.java3d.BranchGroup group, java.util.List<? extends geometry.Point33> boundary,
            java.util.List<? extends geometry.Point33> outline, Camera frame, Viewport viewport, boolean caps,
            boolean dashed, boolean filled, boolean outlined, boolean fill, String label, boolean pickable,
            boolean hovered, int detail, int quality, java.awt.Color color, int index) {
        addRings(group, boundary, outline, color);
    }

    /** Adds the axes of the frame (as {@link #addPivot}). */
    public void addFrameMarker(org.jogamp.java3d.BranchGroup group, Viewport viewport, Camera frame, double length,
            int subdivisions, String label, java.awt.Color color, boolean hovered, int detail, String style) {
        addPivot(group, viewport, frame, length, subdivisions, label, color, hovered, false, style);
    }

    /** Same as {@link #buildOverlay}. */
    public void addOverlays(org.jogamp.java3d.BranchGroup group, Viewport viewport) {
        buildOverlay(group, viewport, 0, 0);
    }

    /** Adds the shape's geometry to the scene group: the base adds its points' outline. */
    public void addToScene(org.jogamp.java3d.BranchGroup group, Viewport viewport, RenderOptions options) {
        if (points != null && points.size() > 1) {
            // Fewer than two points make no line, so nothing is added.
            group.addChild(lineLoop(points, getColor()));
        }
    }

    /** Draws the shape's handles: its points. */
    public void paintHandles(Viewport viewport, java.awt.Graphics2D g) {
        if (points != null) {
            for (geometry.Point32 p : toWorldPoints(points)) {
                Environment.drawVertex(p, 6, viewport, g, getColor(), getColor(), false, true, null);
            }
        }
    }

    // values, as the planar shape names them

    /** A new shape's values (as {@link #createProperties(String, Properties2)}). */
    public PropertySet createProperties() {
        PropertySet values = new PropertySet();
        // With no template, the base's new values start empty.
        values.putAll(createProperties(getTypeName(), null));
        return values;
    }

    /** Same as {@link #createProperties(String, Properties2)}. */
    public PropertySet describeInto(String name, PropertySet template) {
        PropertySet values = new PropertySet();
        values.putAll(createProperties(name, template));
        return values;
    }

    /** Same as {@link #snapshot()}. */
    public PropertySet saveState() {
        PropertySet values = new PropertySet();
        values.putAll(snapshot());
        return values;
    }

    /** Same as {@link #applyTransform(TransformParams, geometry.Matrix4)}. */
    public void applyMatch(MatchContext context, geometry.Matrix4 transform) {
        applyTransform(context, transform);
    }

    public Map<Column, String> getPropertyLabels() {
        return getColumnNames();
    }

    public Map<Column, String> getPropertyValues() {
        return getColumnValues();
    }

    public java.util.stream.Stream<Column> getPropertyKeys() {
        return getEntries();
    }

    public Object getProperty(Column column) {
        return getValue(column);
    }

    public boolean setProperty(Column column, Object value, boolean notify) {
        return setValue(column, value, notify);
    }

    /** The lines of the shape's description (as {@link #describe}). */
    public java.util.List<javafx.util.Pair<String, String>> getDetails(String mode) {
        return describe(mode);
    }

    /** The flat outline of the shape: its boundary. */
    public Primitive createShape(boolean swap, boolean nested, double radial, int steps, double offset, boolean inner,
            boolean outer) {
        return new Primitive(getBoundary());
    }

    /** Same as {@link #read}. */
    public boolean loadFrom(java.io.DataInputStream in, String path, String action) {
        return read(in, path, action);
    }
}
