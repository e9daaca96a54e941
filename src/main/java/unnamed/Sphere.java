/*
 * Models a sphere item in a 3D editor. Centre, transform, scale and the half-size `boundsSize`
 * come from `Outcome`, and the sphere derives area, volume, containment, distance, ray hits,
 * handles, scene-graph branches and export text from them. Mouse creation runs in two steps
 * tracked by `creationStep`: the first drag places the centre and the next sets the radius.
 * Property keys, labels and attachment names are read by index from `stringTable`, which the
 * static initializer fills before any instance exists. When `pendingMode` equals `MODE_KEY`, a
 * `CylinderItem` and a `Camera` are kept as attachments, rebuilt as the sphere changes, and
 * `createItem` moves the item into the document.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.vecmath.Matrix4f;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3d;

import geom.Coord33;
import geom.CoordinateFrame;
import geom.Geometry;
import geom.Matrix3;
import geometry.GeoPoint;
import geometry.Point32;
import geometry.Point33;
import geometry.Range;
import geom.Vector33;

public class Sphere extends Outcome {

    /**
     * Type code returned by `getTypeId`, used to identify this kind of item.
     */
    public static final int TYPE_ID = 3408;
    @Deprecated
    public static final String LABEL_ONE;
    @Deprecated
    public static final String LABEL_TWO;
    @Deprecated
    public static final String LABEL_FIVE;
    @Deprecated
    public static final String LABEL_SIX;
    @Deprecated
    public static final String LABEL_FOUR;
    @Deprecated
    public static final String LABEL_THREE;
    private static final int MIN_RADIUS_STEPS = 2;
    private static final String DEFAULT_NAME_KEY;
    private static final String MODE_KEY;

    /**
     * Mode text taken from the property string in `applyProperties`. Comparing it with `MODE_KEY`
     * decides whether a mesh item is built and whether handles are painted.
     */
    private String pendingMode;
    /**
     * Mouse creation progress: 0 before the centre is placed, 1 after the centre, 2 after the
     * radius. `getCount` exposes it, and `onCreateStep` only replays steps below it.
     */
    private int creationStep = 0;

    /**
     * Decoded text table; every key, label and message in this class is looked up by a fixed index
     * into it.
     */
    private static final String[] stringTable;

    static {
        // Holds 57 decoded entries. Each segment of the encoded data decodes to one entry, in
        // order.
        String[] elementLabels = new String[57];
        int labelIndex = 0;
        String encodedStringData = "";
        int limitOffset = "".length();
        // Length of the first segment. The character that follows each segment gives the length of
        // the next one.
        char segmentLen = '\n';
        int offset = -1;
        // XOR key for the first block of data; the second block switches to another key.
        int key = 6;
        boolean lastBlock = false;
        while (limitOffset > 0) {
            offset++;
            // `offset` is advanced before the substring is taken, which skips the length character
            // that precedes each segment.
            String encodedSubstring = encodedStringData.substring(offset, offset + segmentLen);
            elementLabels[labelIndex++] = decodeSubstring(encodedSubstring, key);
            // The offset moves past the segment just decoded. While data remains, the character
            // there becomes the next segment length.
            if ((offset += segmentLen) < limitOffset) {
                segmentLen = encodedStringData.charAt(offset);
                continue;
            }
            // After the second block is exhausted the loop ends. Otherwise the state is reset to
            // read the second block with its own key and starting length.
            if (lastBlock) {
                break;
            }
            // The second block of encoded data is decoded with another key.
            encodedStringData = "";
            limitOffset = "".length();
            segmentLen = '\f';
            offset = -1;
            key = 73;
            lastBlock = true;
        }
        // Once the table is complete, the public labels and private keys are bound to fixed slots
        // in it.
        stringTable = elementLabels;
        LABEL_FIVE = stringTable[11];
        LABEL_SIX = stringTable[49];
        LABEL_THREE = stringTable[46];
        MODE_KEY = stringTable[48];
        DEFAULT_NAME_KEY = stringTable[19];
        LABEL_TWO = stringTable[1];
        LABEL_FOUR = stringTable[54];
        LABEL_ONE = stringTable[45];
    }

    /**
     * Reverses the encoding of one segment. Each character is XORed with `key` combined with a
     * mask that cycles every 7 positions, so position 7 uses the same mask as position 0. The
     * result is interned, so equal decoded entries share one instance.
     */
    private static String decodeSubstring(String encSubstring, int key) {
        char[] chars = encSubstring.toCharArray();
        int length = chars.length;
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 96;
                    break;
                case 1:
                    mask = 40;
                    break;
                case 2:
                    mask = 95;
                    break;
                case 3:
                    mask = 45;
                    break;
                case 4:
                    mask = 108;
                    break;
                case 5:
                    mask = 12;
                    break;
                default:
                    mask = 66;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < length);
        return new String(chars).intern();
    }

    public Sphere(AppContext3 appContext, Project project) {
        super(appContext, project);
    }

    public Sphere() {
        super();
    }

    /** A sphere of a shape, given in the shape's coordinates; it belongs to no project. */
    public Sphere(AppContext3 appContext, Camera3 coordinates) {
        super(appContext, null);
    }

    /** The step of the circles of latitude and longitude its node is drawn with, a fraction of a full turn. */
    private double step = 0.05;

    /**
     * Returns whether the radius is set and non-zero.
     * @return boolean
     */
    @Override
    public boolean isValid() {
        // `radiusSet` comes from the superclass. Both it and a non-zero half-size must hold.
        return radiusSet && (boundsSize != 0);
    }

    @Override
    public void updateGeometry() {

        // Re-applies the current transform so that state derived from it is refreshed before the
        // boxes are rebuilt.
        this.setTransform(this.getTransform());
        this.minBox = new Orientation();
        this.maxBox = new Orientation();

        // A zero half-size is replaced by the configured minimum before the validity check. The
        // sphere still counts as invalid until `radiusSet` is true.
        if (boundsSize == 0) boundsSize = (float) Config4.minimumSize;
        // The display size adds a 10% margin. Example: scale 1 and half-size 2 give 2.2.
        displaySize = 1.1f * getScale() * boundsSize;

        if (!this.isValid()) return;

        // `minBox` is the local cube of half-size `boundsSize` around the origin.
        minBox.set(-boundsSize, -boundsSize, -boundsSize);
        minBox.set(boundsSize, boundsSize, boundsSize);

        final Point33 center = getCenter();
        double x, y, z;
        x = center.x; y = center.y; z = center.z;
        final float radius = this.effectiveRadius(false);
        // `maxBox` is the cube of the effective radius around the world centre.
        maxBox.set(x - radius, y - radius, z - radius);
        maxBox.set(x + radius, y + radius, z + radius);

        // An empty world box falls back to a size taken from the local box extents.
        if (this.maxBox.isEmpty()) {
            final float size = (float) java.lang.Math.min(minBox.getX(), java.lang.Math.max(minBox.getY(), minBox.getZ()));
            displaySize = 1.1f * getScale() * size;
        }
        refreshBounds();
    }

    /**
     * Parameters defined by input string.
     * @param s String with input parameters encoded.
     * @return boolean Whether input was parsed with no error.
     */
    @Override
    @Deprecated
    public boolean applyProperties(String s) {
        // A snapshot of global flags. Whether it is null changes both the loop and the switch
        // fall-through below.
        int[] flags = FlagSource.snapshot();

        // Null or empty input counts as parsed without error and leaves the sphere unchanged.
        if (s == null || "".equals(s))
            return true;

        final Properties2 transform = Parser.parse(s);
        boolean result = true;
        if (transform == null)
            return result;

        Iterator iterator = transform.entries().iterator();
        boolean checkNext = flags != null;
        while (!checkNext || iterator.hasNext()) {
            checkNext = true;
            Map.Entry entry = (Map.Entry) iterator.next();
            final String key = (String) entry.getKey();
            final String value = (String) entry.getValue();
            // Keys are matched case-insensitively against three table entries. Any other key is
            // kind 3 and marks the result false.
            final String lowerKey = key.toLowerCase();
            int kind;
            if (lowerKey.equals(stringTable[28])) kind = 0;
            else if (lowerKey.equals(stringTable[56])) kind = 1;
            else if (lowerKey.equals(stringTable[42])) kind = 2;
            else kind = 3;
            switch (kind) {
                case 0:
                    // `Float.parseFloat` throws `NumberFormatException` on non-numeric text;
                    // nothing here catches it.
                    boundsSize = Float.parseFloat(value);
                    if (flags != null) break;
                case 1:
                    // The location is read as three space-separated numbers. The first is negated
                    // and the second and third swap places, so "1 2 3" becomes (-1, 3, 2). Fewer
                    // than three parts throws `ArrayIndexOutOfBoundsException`.
                    String[] valueArray = value.split(" ");
                    setLocation(-Float.parseFloat(valueArray[0].trim()),
                            Float.parseFloat(valueArray[2].trim()),
                            Float.parseFloat(valueArray[1].trim()));
                    if (flags != null) break;
                case 2:
                    pendingMode = value;
                    if (flags != null) break;
                default:
                    result = false;
            }
        }

        // Refresh first, then rebuild geometry, so the new size and location reach the bounds.
        this.refresh();
        this.updateGeometry();
        return result;
    }

    /**
     * Current step in constructing the sphere by mouse actions.
     * @return int
     */
    @Override
    public int getCount() {
        return creationStep;
    }

    @Override
    public int getTypeId() {
        return TYPE_ID;
    }

    @Override
    public boolean isSolid() {
        return true;
    }

    @Override
    public Stream<Column> getColumns() {
        // Appends the sphere's own columns (area, volume) after the inherited ones.
        return Stream.concat(super.getColumns(), Stream.of(SphereProperty.values()));
    }

    /**
     * Property units.
     * @return java.util.Map<Column,String> Map from property column to
     * unit label.
     */
    @Override
    public java.util.Map<Column, String> getPropertyUnits() {
        final java.util.Map<Column, String> map = super.getPropertyUnits();

        // Unit labels are formatted from table entries with no arguments. The inherited area
        // column gets a label of its own here.
        map.put(Property.AREA, Messages.format(stringTable[41], new Object[0]));
        map.put(SphereProperty.AREA, Messages.format(stringTable[21], new Object[0]));
        map.put(SphereProperty.VOLUME, Messages.format(stringTable[47], new Object[0]));

        return map;
    }

    @Override
    public java.util.Map<Column, String> getEditableUnits() {
        final java.util.Map<Column, String> map = super.getEditableUnits();
        // Marks area and volume in the map; volume is also marked on its own afterwards.
        this.markEditable(map, new Column[]{ Property.AREA, SphereProperty.VOLUME });

        markEditableColumn(SphereProperty.VOLUME, map);

        return map;
    }

    @Override
    public boolean isFixed() {
        return false;
    }

    @Override
    public EditMode getEditMode(Column column, Object value) {
        SphereProperty property = column.asType(SphereProperty.class);
        if (property == null) {
            return super.getEditMode(column, value);
        }
        // Area and volume are always read-only here, even though `setValue` accepts volume.
        // Unknown members log an error and are also read-only.
        switch (property) {
            case AREA:
            case VOLUME:
                return EditMode.READ_ONLY;
            default:
                Log.logger.error(stringTable[0] + getClass().getSimpleName() + stringTable[15] + column);
                return EditMode.READ_ONLY;
        }
    }

    @Override
    public Object getValue(Column column) {
        SphereProperty property = column.asType(SphereProperty.class);
        if (property == null) {
            return super.getValue(column);
        }
        switch (property) {
            case AREA:
                // Values come from the scaled geometry (`false`) and are wrapped in pivot units.
                return new Quantity<>(AreaUnit.PIVOT, getArea(false));
            case VOLUME:
                return new Quantity<>(VolumeUnit.PIVOT, getVolume(false));
            default:
                Log.logger.error(stringTable[0] + getClass().getSimpleName() + stringTable[20] + column);
                return null;
        }
    }

    @Override
    public boolean setValue(Column column, Object value, boolean notify) {
        int[] flags = FlagSource.snapshot();
        SphereProperty property = column.asType(SphereProperty.class);
        if (property == null) {
            return super.setValue(column, value, notify);
        }
        Object oldValue = getValue(column);
        switch (property) {
            case AREA:
                return false;
            case VOLUME:
                // Only a `Quantity` with volume dimension is accepted. Anything else returns false
                // and leaves the size unchanged.
                if (value instanceof Quantity quantity) {
                    if (quantity.hasDimension(Dimension.VOLUME)) {
                        // Radius from V = 4/3 * pi * r^3.
                        setSize(Math.pow(quantity.valueIn(VolumeUnit.METRE3).doubleValue() / 4.1887902047863905, 0.3333333333333333), notify);
                        if (flags != null) {
                            setProperty(column, oldValue, true, notify, notify);
                            return true;
                        }
                    }
                    return false;
                }
                return false;
            default:
                Log.logger.error(stringTable[50] + getClass().getSimpleName() + stringTable[5] + column);
                return false;
        }
    }

    @Override
    public void setSize(double size, boolean notify) {
        // A negative size is mirrored, so -3 becomes 3.
        if (size < 0.0) {
            size = -size;
        }
        // Sizes below half the configured minimum are raised to that half.
        if (size < Config4.minimumSize / 2.0) {
            size = Config4.minimumSize / 2.0;
        }
        // Area and volume are captured before resizing so the change notifications carry the old
        // values.
        Quantity area = new Quantity<>(AreaUnit.METRE2, getArea(false));
        Quantity volume = new Quantity<>(VolumeUnit.METRE3, getVolume(false));
        super.setSize(size, notify);
        notifyChanged(SphereProperty.AREA, area);
        notifyChanged(SphereProperty.VOLUME, volume);
    }

    /**
     * Returns 0 for an invalid sphere. With `unscaled` the area is divided by scale², so a scale
     * of 2 quarters it.
     */
    public double getArea(boolean unscaled) {
        if (!isValid()) {
            return 0.0;
        }
        double area = computeArea();
        if (unscaled) {
            area /= (double) (getScale() * getScale());
        }
        return area;
    }

    /**
     * Returns -1 for an invalid sphere, unlike `getArea`. 12.566… is 4π, so radius 2 gives about
     * 50.27.
     */
    public double computeArea() {
        if (!isValid()) {
            return -1.0;
        }
        double radius = effectiveRadius(false);
        return 12.566370614359172 * radius * radius;
    }

    public double getVolume(boolean unscaled) {
        if (!isValid()) {
            return 0.0;
        }
        // Volume grows with the cube of the scale, so the unscaled value divides by scale³.
        return unscaled ? computeVolume() / (getScale() * getScale() * getScale()) : computeVolume();
    }

    @Override
    public double computeVolume() {
        if (!isValid()) {
            return -1.0;
        }
        double radius = effectiveRadius(false);
        // 4πr³/3. Example: radius 1 gives 4.18879.
        return 12.566370614359172 * radius * radius * radius / 3.0;
    }

    /**
     * Returns false for null and leaves the centre unchanged. Otherwise it moves the sphere and
     * fires a centre-change event carrying the previous centre.
     */
    public boolean setCenter(Vector33 location) {
        if (location == null) {
            return false;
        }
        Point33 oldCenter = getCenter();
        moveTo(location);
        firePropertyChanged(GeometryProperty.CENTER, oldCenter);
        return true;
    }

    @Override
    public float getRenderScale() {
        // Render scale is the unscaled effective radius; `describeShape` builds its scaling from
        // it.
        return this.effectiveRadius(true);
    }

    @Override
    public Object getMenuItems() {
        java.util.List menuList = new java.util.ArrayList<>();
        // The extra menu entry is offered unless the mode matches `stringTable[3]` and a
        // `CylinderItem` is attached.
        if (!stringTable[3].equals(pendingMode) ||
                !(this.getAttachment(stringTable[38]) instanceof CylinderItem))
            menuList = Shapes.concat(menuList, Shapes.single(stringTable[8]));
        return menuList;
    }

    @Override
    public void onCreateDrag(FilterSettings settings, Viewport viewport, Vector33 location,
                             Coord33 dragStart, Document2 document, boolean extend) {
        int[] flags = FlagSource.snapshot();
        // The project point is converted to local coordinates before it becomes the centre.
        Vector33 screenLocation = Camera3.toLocal(location, getProject());
        Log.logger.debug(stringTable[7]);

        // Handle start of item creation.
        if (creationStep == 0) {
            this.setCenter(screenLocation);
            creationStep++;
            if (flags != null) return;
        }

        // Handle end of item creation.
        if (creationStep == 1) {
            // The world location is projected to pixels, and the radius is taken from the pick ray
            // through that pixel.
            Range range = viewport.project(location);
            resizeFromScreenPoint(viewport, (int) range.x, (int) range.y);
            creationStep++;
            this.refresh();
        }
    }

    @Override
    public void onCreateStep(FilterSettings settings, Viewport viewport, Vector33 location,
                             int step, Document2 document, boolean extend) {
        // Replays only steps that are already complete (below `getCount()`). -1 means no step.
        if (step != -1 && step < getCount()) {
            Vector33 screenLocation = Camera3.toLocal(location, getProject());
            boolean changed = false;
            if (step == 0) {
                this.setCenter(screenLocation);
                changed = true;
            }
            if (step == 1) {
                Range range = viewport.project(location);
                resizeFromScreenPoint(viewport, (int) range.x, (int) range.y);
                changed = true;
            }
            if (changed) {
                this.refresh();
                // After a change, the mesh item is rebuilt only in the mode where it exists and
                // only for a valid sphere.
                if (MODE_KEY.equals(pendingMode) && isValid()) {
                    buildMeshNode();
                }
            }
        }
    }

    /**
     * Needs a model with a root and a valid sphere; otherwise it does nothing. Computes a margin
     * box around the centre and stores it as an attachment. It then reuses or creates a camera
     * placed at the box centre, and reuses or creates a `CylinderItem` sized to the half extents
     * of the box.
     */
    private void buildMeshNode() {
        double margin = 0.05;
        Model modelRoot = this.getProject().getModel();
        if ((modelRoot != null ? modelRoot.getRoot() : null) != null && isValid()) {
            Orientation box = BoundsFactory.compute(margin, this, new Vector33(this.getCenter()));
            setAttachment(stringTable[9], box, false);

            // The box attachment is stored even when invalid, but nothing further is built from an
            // invalid box.
            if (!Orientation.isValid(box)) return;

            box.scale(margin, margin, margin);
            Camera cam;
            if (getAttachment(stringTable[44]) instanceof Camera) {
                cam = (Camera) getAttachment(stringTable[43]);
            } else {
                cam = new Camera();
                setAttachment(stringTable[43], cam, false);
            }
            cam.setPosition((Tuple3d) box.getCenter());
            cam.setSurface((Geometry) GeometryUtil.defaultSurface(), false);

            // Half extents of the scaled box. They are passed in X, Z, Y order, both to `create`
            // and to `setGeometry`.
            final double halfY = 0.5 * box.getY();
            final double halfX = 0.5 * box.getX();
            final double halfZ = 0.5 * box.getZ();

            CylinderItem item;
            if (getAttachment(stringTable[31]) instanceof CylinderItem) {
                item = (CylinderItem) getAttachment(stringTable[31]);
            } else {
                item = CylinderItem.create(cam, getProject(),
                        halfX, halfZ, halfY, "", this.getStyleName(), false, false,
                        this.getColorKey(),
                        this.getFontKey(),
                        this.getGroupKey());
                // A new item is initialized once and cached as an attachment, so later calls only
                // update its geometry.
                item.initialize();
                setAttachment(stringTable[31], item, false);
            }

            // Gives the item a box symmetric about the camera position: -half to +half on each
            // axis.
            item.setGeometry(cam, -halfX, -halfZ, -halfY, halfX, halfZ, halfY);
            item.refresh();
        }
    }

    @Override
    public void applyOptions(Object options, ProgressReporter reporter) {}

    @Override
    public Point33 getHandle(int handle, boolean local) {
        if (!this.isValid())
            return null;
        // Handle 0 is the centre: the origin in local coordinates, the world centre otherwise.
        // Handle 1 has no point. Handles 2 and up map to cube corners 0 to 7.
        if (handle == 0) {
            return local ? new Point33() : this.getCenter();
        }
        if (handle == 1) {
            return null;
        }
        return this.getCornerPoint(handle - 2, local);
    }

    /**
     * Returns one of the 8 corners of a cube of half-size `boundsSize`. Indexes 0–3 lie on the -z
     * face and 4–7 on the +z face, each in the order (-,-), (+,-), (+,+), (-,+) for x and y. Any
     * other index yields the origin. For world coordinates the orientation matrix is applied.
     */
    private Point33 getCornerPoint(int index, boolean local) {
        Matrix3 orientation = this.getOrientation();
        final float zs = this.boundsSize;
        final float ys = this.boundsSize;
        final float xs = this.boundsSize;
        Point33 point = new Point33();

        if (index == 0) {
            point.set(-xs, -ys, -zs);
        } else if (index == 1) {
            point.set(xs, -ys, -zs);
        } else if (index == 2) {
            point.set(xs, ys, -zs);
        } else if (index == 3) {
            point.set(-xs, ys, -zs);
        } else if (index == 4) {
            point.set(-xs, -ys, zs);
        } else if (index == 5) {
            point.set(xs, -ys, zs);
        } else if (index == 6) {
            point.set(xs, ys, zs);
        } else if (index == 7) {
            point.set(-xs, ys, zs);
        }
        if (!local && orientation != null)
            orientation.transform(point);
        return point;
    }

    /**
     * Builds the four corners of the -z face (z == 0) or the +z face in the same order as
     * `getCornerPoint`. List index k therefore matches corner k or corner 4+k.
     */
    private List<Point33> getFacePoints(int z, boolean local) {
        Matrix3 orientation = this.getOrientation();
        float zs = this.boundsSize;
        float ys = this.boundsSize;
        float xs = this.boundsSize;
        final float f = z == 0 ? -1 : 1;
        Point33 p0 = new Point33();

        List<Point33> list = new ArrayList<>();
        p0 = new Point33(-xs, -ys, f * zs);
        if (!local && orientation != null)
            orientation.transform(p0);
        list.add(p0);
        p0 = new Point33(xs, -ys, f * zs);
        if (!local && orientation != null)
            orientation.transform(p0);
        list.add(p0);
        p0 = new Point33(xs, ys, f * zs);
        if (!local && orientation != null)
            orientation.transform(p0);
        list.add(p0);
        p0 = new Point33(-xs, ys, f * zs);
        if (!local && orientation != null)
            orientation.transform(p0);
        list.add(p0);
        return list;
    }

    @Override
    public BranchGroup buildBranch(Viewport viewport) {
        // A branch is built only for a real viewport and an attached `CylinderItem`; otherwise
        // null is returned.
        if (viewport != null && getAttachment(stringTable[31]) instanceof CylinderItem) {
            CylinderItem item = (CylinderItem) getAttachment(stringTable[31]);
            Matrix3 itemTransform = item.getWorldTransform();
            // Multiplies the inverse of this sphere's world transform with the item's transform,
            // which places the item's geometry relative to this sphere's own node.
            Matrix3 inverse = Rotations.invert(getWorldTransform());
            Matrix3 combined = Rotations.multiply(new Matrix3[]{inverse, itemTransform});
            BranchGroup group = new BranchGroup();
            TransformGroup transformGroup = SceneNodes.createTransformGroup(combined, false);
            // The sphere is stored as user data on both the group and the shape, so a picked node
            // leads back to it.
            transformGroup.setUserData(this);
            group.addChild(transformGroup);
            Object geometryData = item.getGeometryData();
            if (geometryData != null) {
                Shape3D shape = new Shape3D();
                Shapes.assign(shape, geometryData);
                shape.setCapability(13);
                shape.setCapability(15);
                shape.setUserData(this);
                // Follows the sphere's selectable state and takes appearance from its material,
                // shading, outline, style and colour.
                shape.setPickable(isSelectable());
                boolean shaded = isShaded();
                boolean outlined = isOutlined();
                shape.setAppearance(Viewport.createAppearance(getMaterial(), shaded, outlined, getStyleName(),
                        getViewStyle(viewport != null ? viewport.getView() : null), null, getColor(), viewport, true));
                transformGroup.addChild(shape);
            }
            return group;
        }
        return null;
    }

    @Override
    public void paint(Viewport viewport, Graphics2D g) {
        App app = App.current();
        int[] flags = FlagSource.snapshot();
        boolean selected = isSelectedIn(viewport.getView(), false, true);
        Color selectedColor = Viewport.resolveColor(SelectionState.SELECTED_VERTEX, "", getColor(), null, viewport);
        Color markerColor = Color.DARK_GRAY;
        Color unselectedColor = Viewport.resolveColor(SelectionState.UNSELECTED, "", getColor(), null, viewport);
        FilterSettings settings = FilterSettings.current();
        Project project = getProject();
        // Handles and the centre marker are painted only for a visible, valid sphere that is not
        // in mesh mode.
        if (isVisible() && isValid() && !MODE_KEY.equals(pendingMode)) {
            Color outline = markerColor;
            Color fill = Color.WHITE;
            // A selected sphere fills its markers with its own colour and outlines them in the
            // selected-vertex colour; otherwise markers are white with a dark grey outline.
            if (selected) {
                fill = getColor();
                outline = selectedColor;
            }
            if (!settings.hideHandles) {
                for (int face = 0; face < 2; face++) {
                    int base = 4 * face;
                    for (int corner = 0; corner < 4; corner++) {
                        Vector33 point = Camera3.toWorld(getCornerPoint(base + corner, false), project);
                        // The handle number of a corner is 2 + 4·face + corner, which matches
                        // `getHandle` and `pickHandle`. The selected handle is drawn only as the
                        // large marker.
                        if (2 + corner + base != getSelectedHandle()) {
                            Draw.drawMarker(point, 6, viewport, g, fill, outline, true, true, MarkerShape.PRIMARY);
                            if (flags == null) {
                                Draw.drawMarker(point, 12, viewport, g, fill, outline, true, true, MarkerShape.SECONDARY);
                            }
                        } else {
                            Draw.drawMarker(point, 12, viewport, g, fill, outline, true, true, MarkerShape.SECONDARY);
                        }
                    }
                }
            }
            Vector33 centerPoint = Camera3.toWorld(getCenter(), project);
            Draw.drawMarker(centerPoint, 3, viewport, g, markerColor, unselectedColor, true, true, MarkerShape.PRIMARY);
            // When a corner handle is selected, the label shows the centre coordinates and the
            // diameter (2 × radius), formatted with 3 digits and 0 decimals.
            if (getSelectedHandle() > 1) {
                int digits = 3;
                int decimals = 0;
                String coordinates = Draw.formatPoint(centerPoint, null, app.getNumberFormat());
                String label = stringTable[34] + coordinates + stringTable[10];
                Draw.drawLabel(centerPoint, label + stringTable[29]
                        + TextUtil.formatNumber((double) (2.0F * effectiveRadius(false)), digits, decimals), true, true, null, null, 0, 0, 5,
                        null, viewport, g, true);
            }
        }
        if (ShapeItem.debugOverlay) {
            paintDebug(viewport, g);
        }
        paintLabels(viewport, g);
    }

    @Override
    public void applyAttributes(final List<String> stringList, final ProgressReporter reporter) {
        int[] flags = FlagSource.snapshot();
        // The transform is reset to identity before the attributes are applied.
        this.setTransform(Rotations.identity());
        boolean noReference = false;
        Iterator iterator = stringList.iterator();
        boolean checkNext = flags != null;
        while (!checkNext || iterator.hasNext()) {
            checkNext = true;
            // Each entry is split into label and value. A missing value becomes empty text;
            // unknown labels are skipped.
            String[] propertyLabel_ValuePair = ((String) iterator.next()).split(stringTable[51]);
            String propertyLabel = propertyLabel_ValuePair[0];
            String propertyValue;
            if (propertyLabel_ValuePair.length == 2) {
                propertyValue = propertyLabel_ValuePair[1];
                if (flags == null) {
                    propertyValue = "";
                }
            } else {
                propertyValue = "";
            }

            int kind;
            if (propertyLabel.equals(stringTable[26])) kind = 0;
            else if (propertyLabel.equals(stringTable[53])) kind = 1;
            else if (propertyLabel.equals(stringTable[2])) kind = 2;
            else continue;

            switch (kind) {
                case 0:
                    // A blank reference value sets `noReference`, so the vector below is parsed
                    // with a null reference instead of the reporter's lookup.
                    noReference = "".equals(propertyValue.trim());
                    if (flags != null) break;
                case 1:
                    boundsSize = Float.parseFloat(propertyValue.trim());
                    if (flags != null) break;
                case 2:
                    // Parses the location using the reference looked up for `dataKey`, unless
                    // `noReference` is set.
                    this.moveTo(Stash.parseVector(propertyValue, noReference ? null : reporter.lookup(dataKey)));
            }
        }
        // Geometry is rebuilt and the item marked modified once, after all entries are read.
        this.updateGeometry();
        this.setModified(true);
    }

    @Override
    public List<String> describe() {
        List<String> list = new ArrayList<String>();
        list.add(stringTable[36]);
        list.add(stringTable[12] + effectiveRadius(false));
        Point33 center = this.getCenter();
        // A missing centre is described as the origin.
        center = center != null ? center : new Point33();
        list.add(stringTable[24] + Stash.formatVector(center));
        return list;
    }

    @Override
    public void createItem() {
        // The base item is created first. A pending `CylinderItem` attachment is then detached and
        // becomes an item in its own right.
        super.createItem();
        if (getAttachment(stringTable[31]) instanceof CylinderItem) {
            CylinderItem item = (CylinderItem) this.getAttachment(stringTable[31]);
            // The item's attachments are removed from the sphere before the item is registered, so
            // the sphere no longer holds or rebuilds them.
            this.removeAttachment(stringTable[37], false);
            this.removeAttachment(stringTable[43], false);
            this.removeAttachment(stringTable[31], false);

            item.setCreated(new Date());
            item.setName(item.getName(), false);
            item.setTypeTag(stringTable[31], false);

            AppContext3 appContext = this.getApp();
            if (appContext != null)
                item.setSettings(appContext.getSettings());

            item.setStyleName(this.getStyleName(), false);

            // Source information is copied only when the sphere has both a project and a document.
            if (this.getProject() != null && this.getDocument() != null)
                item.setSource(this.getDocument().snapshot(true),
                        null,
                        this.getColorKey(),
                        this.getFontKey(),
                        this.getGroupKey(), false);

            item.setExtent(this.getExtent());
            item.setRotation(this.getRotationKind(), false);

            if (this.getParentRef() != null) {
                item.setParent(this.getParentRef(), true, false);
            }

            // Set in document & register entity with command system.

            EntryRef treeNode = this.getEntry();
            // The item goes under the sphere's own entry, or under the document root when the
            // sphere has none.
            if (treeNode == null) treeNode = this.getDocument().getRootEntry();

            // Initialization waits until name, style, source, extent, rotation and parent are set.
            item.initialize(); // Initialize now that all parameters are set.
            item.refresh();

            // The addition is recorded in the change log before the item is handed to the
            // application and command history.
            treeNode.getDocument().getChangeLog().record(ChangeKind.ITEM_ADDED, treeNode.getDocument(), false, item);

            App.current().addItem(item);

            if (appContext != null) {
                appContext.recordCommand(Command.CREATE_ITEM, item);
            }

            if (appContext != null) appContext.register(this);
        }
    }

    @Override
    public boolean isDeletable() {
        // Deletable unless the sphere is both in mesh mode and valid.
        return !MODE_KEY.equals(pendingMode) || !this.isValid();
    }

    @Override
    public boolean isLocked(FilterSettings settings, Viewport viewport) {
        // Only an invalid sphere is locked.
        return !this.isValid();
    }

    @Override
    public boolean handleAction(String actionId,
                                FilterSettings settings, Viewport viewport,
                                MapEvent e, int x, int y, Vector33 location,
                                boolean isIntent, Document2 document) {
        // Any double click is consumed, and the mesh is rebuilt when the mode and validity allow
        // it.
        if (clickCount == 2) {
            final boolean b = true;
            if (MODE_KEY.equals(pendingMode) && isValid())
                buildMeshNode();
            return b;
        }
        return false;
    }

    @Override
    public boolean onDragStart(FilterSettings settings, Viewport viewport,
                               MapEvent e, int x, int y, Vector33 location,
                               boolean isIntent, Document2 document) {
        // The pointer position is unprojected into the drag start passed to `onCreateDrag`.
        Coord33 eyePoint = viewport.unproject(e.mouseX, e.mouseY, (Camera3) null);
        viewport.unproject(x, y, (Camera3) null);
        onCreateDrag(settings, viewport, location, eyePoint, document, false);
        updateGeometry();
        return true;
    }

    @Override
    public boolean onDragEnd(FilterSettings settings, Viewport viewport,
                             MapEvent e, int x, int y, Vector33 location,
                             boolean isIntent, Document2 document) {
        // At drag end the last completed creation step is replayed at the final location.
        onCreateStep(settings, viewport, location, getCount() - 1, document, false);
        updateGeometry();
        return true;
    }

    @Override
    public boolean onPlace(FilterSettings settings, Viewport viewport,
                           MapEvent e, int x, int y, Vector33 location,
                           boolean isIntent, Document2 document) {
        // No selection and handle 1 cannot be placed. Handle 0 moves the centre; handles 2 and up
        // resize from corner `handle - 2`.
        if (this.getSelectedHandle() == -1) return false;
        if (this.getSelectedHandle() == 1) return false;
        if (this.getSelectedHandle() == 0 && location != null) {
            this.moveTo(Camera3.toLocal(location, getProject()));
            updateGeometry();
            return true;
        }
        int handleIndex = this.getSelectedHandle() >= 2 ? this.getSelectedHandle() - 2 : 0;
        return resizeFromPoint(settings, viewport, e, x, y, handleIndex);
    }

    /**
     * Resizes from a dragged corner. The first call caches the starting corner and radius in the
     * drag settings. Each call then scales the start radius by the measured ratio: start radius 2
     * and ratio 1.5 give 3. Returns false without drag settings or when the ratio is not positive.
     */
    private boolean resizeFromPoint(FilterSettings settings,
                                    Viewport viewport,
                                    MapEvent e, int x, int y,
                                    int handleIndex) {

        Properties2 drags = settings != null ? settings.getTransform() : null;
        if (drags == null) return false;
        Project project = this.getProject();
        Vector33 pointStart = (Vector33) drags.get(stringTable[27]);
        float radiusStart = drags.getFloat(stringTable[55], 0.0F);
        if (pointStart == null) {
            pointStart = new Vector33(this.getCornerPoint(handleIndex, false));
            drags.put(stringTable[33], pointStart);
            radiusStart = this.effectiveRadius(true);
            drags.put(stringTable[13], Float.valueOf(radiusStart));
        }
        double distance = Parser.measure(e.mouseX, e.mouseY, x, y,
                viewport, pointStart, new Vector33(this.getCenter()),
                project);
        boolean result = false;
        if (distance > 0) {
            this.setSize(distance * radiusStart, false);
            result = true;
            // The starting radius is passed to `setProperty` as the old radius value.
            setProperty(Property.RADIUS, Float.valueOf(radiusStart), true, false, false);
        }
        return result;
    }

    /**
     * Casts the pick ray through pixel (x, y), projects the centre onto it, and uses the distance
     * from the centre to that projection as the new radius. Returns false when no projection
     * exists.
     */
    private boolean resizeFromScreenPoint(Viewport viewport, int x, int y) {
        Project project = this.getProject();
        Vector33 direction = new Vector33();
        Vector33 eye = new Vector33();
        Coord33 origin0 = new Coord33();
        Coord33 origin1 = new Coord33();
        viewport.getCamera(project).computeRay(x, y, 0, 0, project, direction, eye, origin0, origin1);
        Coord33 planeOrigin = new Coord33();
        Coord33 planeNormal = new Coord33();
        viewport.getViewPlane(planeOrigin, new Vector33(), planeNormal, project);
        Vector33 screenOriginV = new Vector33(this.getCenter());
        Vector33 nearestP0 = GeometryUtil.project(screenOriginV, planeOrigin, direction, origin0);
        boolean result = false;
        if (nearestP0 != null) {
            // The radius before resizing is kept so it can be passed to `setProperty` as the old
            // value.
            double prevRadius = this.effectiveRadius(true);
            this.setSize(GeometryUtil.distance(screenOriginV, nearestP0), false);
            result = true;
            setProperty(Property.RADIUS, Double.valueOf(prevRadius), true, false, false);
        }
        return result;
    }

    @Override
    public boolean containsPoint(double x, double y, double z) {
        if (!isValid()) return false;
        Point33 cp = this.getCenter();
        // Squared distance is compared with r² to avoid a square root. Points on the surface count
        // as inside.
        double distance2 = GeometryUtil.distanceSquared(x, y, z, cp.x, cp.y, cp.z);
        double r = effectiveRadius(false);
        if (distance2 <= r * r) return true;
        return false;
    }

    @Override
    public double distanceTo(double x, double y, double z) {
        if (!isValid()) return Double.MAX_VALUE;

        // The point is taken into local coordinates with the inverse transform, so its distance is
        // measured from the local origin.
        Matrix3 inverse = getInverse();
        double distance = GeometryUtil.rayDistance(Rotations.transformX(x, y, z, 1.0, (Matrix4f) inverse),
                Rotations.transformY(x, y, z, 1.0, inverse), Rotations.transformZ(x, y, z, 1.0, inverse), 0.0,
                0.0, 0.0);

        // The result is signed and returned in scaled units. Example: local distance 5, half-size
        // 2, scale 1 gives 3; points inside give negative values.
        return this.getScale() * (distance - this.boundsSize);
    }

    @Override
    public RayHit intersect(Vector33 origin, Coord33 direction) {
        if (this.isValid() == false) return null;

        RayHit info = SphereFitter.intersectRay(origin, direction, this.getTolerance(), this.effectiveRadius(false));
        if (info == null) return null;

        // A sphere with no colour reports colour 0 in the hit.
        final int cRGB = this.getColor() != null ? this.getColor().getRGB() : 0;
        info.setColor(cRGB);
        return info;
    }

    @Override
    public boolean intersectsBox(Orientation box) {
        if (!isValid()) return false;
        final Point33 centerPt = this.getCenter();
        return SphereFitter.isWithinBox(box, centerPt.getX(), centerPt.getY(), centerPt.getZ(), this.effectiveRadius(false));
    }

    @Override
    public String getIconKey() {
        // The icon key depends on whether the `stringTable[52]` attachment is present.
        if (getAttachment(stringTable[52]) != null) {
            return stringTable[30];
        }
        return stringTable[22];
    }

    @Override
    public List<String> exportLines(CoordinateFrame frame, String name, String fallbackCaption) {
        List<String> list = new ArrayList<>();
        String diameter = Units.formatLength(2.0F * effectiveRadius(false), frame);
        String radius = Units.formatLength(effectiveRadius(false), frame);
        // The caption is the sphere's own, else the fallback, else empty, and is escaped either
        // way.
        String caption = "" + TextUtil.escape(TextUtil.isBlank(getCaption())
                ? TextUtil.isBlank(fallbackCaption) ? "" : fallbackCaption
                : getCaption());
        list.add(stringTable[16] + name + " " + caption);
        // An extent line is written only when the extent is not blank.
        if (!TextUtil.isBlank(getExtent())) {
            list.add(stringTable[39] + Units.quote(getExtent()));
        }
        // Two blocks follow, each giving the centre, the diameter and the radius.
        list.add(stringTable[14]);
        list.add(stringTable[18] + formatLocation(getCenter(), frame, null));
        list.add(stringTable[17] + diameter);
        list.add(stringTable[35] + radius);
        list.add(stringTable[6]);
        list.add(stringTable[4] + formatLocation(getCenter(), frame, null));
        list.add(stringTable[23]);
        list.add(stringTable[25] + diameter);
        list.add(stringTable[32] + radius);
        list.add(stringTable[40]);
        return list;
    }

    @Override
    public int getHandleCount() {
        return 9;
    }

    @Override
    public int pickHandle(int x, int y, Viewport viewport, Vector33 location, double tolerance) {
        if (!isValid()) {
            return -1;
        }
        Camera3 camera = getProject();
        CoordinateFrame frame = camera != null && camera.hasFrame() ? camera.getFrame(false) : null;
        // The -z face is tested first, so where markers overlap a bottom corner wins. Hits map to
        // handles 2–5 for the bottom face and 6–9 for the top face.
        int bottomHit = Picking.pickPoint(x, y, getFacePoints(0, false), frame, viewport, tolerance);
        if (bottomHit != -1) {
            return 2 + bottomHit;
        }
        int topHit = Picking.pickPoint(x, y, getFacePoints(1, false), frame, viewport, tolerance);
        if (topHit != -1) {
            return 2 + topHit + 4;
        }
        return -1;
    }

    @Override
    public ShapeDescriptor describeShape() {
        Matrix3 transform = getTransform();
        float scale = getRenderScale();
        Matrix3 scaled = new Matrix3(transform);
        // Scales the diagonal of a fresh matrix by the render scale (the radius) and multiplies it
        // after the transform, so a unit shape becomes this sphere.
        Matrix3 scaling = Rotations.createMatrix();
        scaling.m00 *= scale;
        scaling.m11 *= scale;
        scaling.m22 *= scale;
        scaled.mul(scaling);
        ShapeDescriptor descriptor = Descriptors.create(3);
        descriptor.setFrame(new CoordinateFrame(scaled));
        return descriptor;
    }

    @Override
    public ShapeDescriptor buildDescriptor(boolean z, boolean z1, double d, int i, double d1, boolean z2, boolean z3) {
        return describeShape();
    }

    @Override
    public boolean isPickable() {
        return true;
    }

    @Override
    public boolean isMovable() {
        return true;
    }

    @Override
    public boolean isFlat() {
        return true;
    }

    @Override
    public Solver createSolver(List<Sample> samples, List<Constraint> terms, boolean z, int i,
                               Map<NodeKey, NodeKey> map, int i1) {
        // Builds a fitting solver around a spherical shell. A sphere of radius + thickness must
        // contain the samples, and a sphere of radius − thickness is excluded. Example: radius 5,
        // thickness 0.5 gives 5.5 and 4.5.
        Sphere outer = new Sphere(null, getProject());
        Point33 center = getCenter();
        double radius = effectiveRadius(false);
        double outerRadius = radius + Config4.shellThickness;
        outer.placeAt(center);
        outer.setSize(outerRadius, false);
        outer.initialize();
        List<Constraint> included = new ArrayList<>();
        included.add(new Constraint(outer));
        List<Constraint> excluded = new ArrayList<>();
        if (terms != null) {
            excluded.addAll(terms);
        }
        Sphere inner = new Sphere(null, getProject());
        // The inner radius never falls below the configured minimum, even when the thickness
        // exceeds the radius.
        double innerRadius = Math.max(Config4.minimumSize, radius - Config4.shellThickness);
        inner.placeAt(center);
        inner.setSize(innerRadius, false);
        inner.initialize();
        excluded.add(new Constraint(inner, ConstraintMode.EXCLUDE));
        // The solver's parameter bounds are derived from the current centre and radius.
        double[] bounds = SphereFitter.boundingValues(center.x, center.y, center.z, radius);
        Solver solver = new SphereFitter();
        solver.setBounds(bounds);
        solver.setup(samples, included, excluded, z, i, getProject(), map, i1);
        return solver;
    }

    public ShapeItem grow(double distance) {
        // The grow distance is in unscaled units, so it is multiplied by the scale before it is
        // added to the half-size.
        double scaled = distance * getScale();
        Sphere sphere = new Sphere(null, getProject());
        sphere.resize(boundsSize + scaled, true);
        // The copy takes this sphere's orientation but is sized with `resize`, not `setSize`.
        sphere.setTransform(getOrientation());
        sphere.initialize();
        return sphere;
    }

    @Override
    public boolean isFlatNot() {
        return false;
    }

    // the part of a scene shape (SurfaceObject) that a sphere is

    /** Sets the step of the circles the sphere is drawn with (a fraction of a full turn). */
    public void setStep(double step, boolean notify) {
        // A new step takes effect the next time `buildNode` runs; `notify` only marks the item
        // modified.
        this.step = step;
        if (notify) {
            setModified(true);
        }
    }

    /** Places the centre at the point (of doubles or floats). */
    public void setCenter(GeoPoint location, boolean notify) {
        // A float tuple is widened to doubles. Any other point is cast to `Tuple3d`, which throws
        // `ClassCastException` if it is not one.
        Point3d p = location instanceof Tuple3f f ? new Point3d(f) : new Point3d((Tuple3d) location);
        setCenter(p, null, notify);
    }

    /** Brings the geometry up to date. */
    public void rebuild() {
        update();
    }

    public double distance(double x, double y, double z) {
        return distanceTo(x, y, z);
    }

    /** The box around the sphere. */
    public Orientation getBounds() {
        Orientation box = new Orientation();
        // An invalid sphere gets a fresh, unset box.
        if (isValid()) {
            Point33 c = getCenter();
            double r = effectiveRadius(false);
            box.set(c.x - r, c.y - r, c.z - r);
            box.set(c.x + r, c.y + r, c.z + r);
        }
        return box;
    }

    /** The point of the surface nearest to <code>p</code>. */
    public List<Point32> nearestPoints(Point32 p) {
        if (!isValid()) {
            return null;
        }
        Point33 c = getCenter();
        // Direction from the centre to `p`. A point exactly at the centre uses +z, so some surface
        // point is always returned.
        Vector3d d = new Vector3d(p.x - c.x, p.y - c.y, p.z - c.z);
        if (d.length() == 0.0) {
            d.set(0.0, 0.0, 1.0);
        }
        d.normalize();
        double r = effectiveRadius(false);
        List<Point32> points = new ArrayList<>();
        // Example: centre at the origin, radius 2 and p = (3, 0, 0) give (2, 0, 0).
        points.add(new Point32(c.x + r * d.x, c.y + r * d.y, c.z + r * d.z));
        return points;
    }

    /** Where the ray from <code>position</code> along the unit <code>direction</code> first meets the sphere; null if it misses. */
    public PickResult pick(Point32 position, geometry.Vector3 direction) {
        if (!isValid()) {
            return null;
        }
        Point33 c = getCenter();
        // Distance along the ray to the first hit; an infinite value means a miss and yields null.
        double t = SphereFitter.raySphereDistance(position.x, position.y, position.z, direction.x, direction.y,
                direction.z, c.x, c.y, c.z, effectiveRadius(false));
        if (Double.isInfinite(t)) {
            return null;
        }
        return new PickResult(GeometryUtil.offset(position, direction, t));
    }

    /** The scene node of the sphere for a view: its circles of latitude and longitude, in its colour. */
    public SceneNode.Built buildNode(Viewport viewport, Origin owner) {
        RenderNode node = new RenderNode(owner);
        if (isValid()) {
            Point33 c = getCenter();
            double r = effectiveRadius(false);
            // Points per ring are 1/step rounded, at least 8. Step 0.05 gives 20.
            int n = Math.max(8, (int) Math.round(1.0 / step));
            // Builds rings of constant latitude only and leaves out the poles. With n = 20, rings
            // 1 to 9 run from -72° to +72° in steps of 18°. The division `n / 2` is on integers.
            for (int ring = 1; ring < n / 2; ring++) {
                double lat = Math.PI * ring / (n / 2) - Math.PI / 2;
                List<Point33> points = new ArrayList<>();
                for (int k = 0; k < n; k++) {
                    double lon = 2 * Math.PI * k / n;
                    points.add(new Point33((float) (c.x + r * Math.cos(lat) * Math.cos(lon)),
                            (float) (c.y + r * Math.cos(lat) * Math.sin(lon)), (float) (c.z + r * Math.sin(lat))));
                }
                // Each ring is a closed loop in the sphere's colour.
                node.addChild(Origin.lineLoop(points, getColor()));
            }
        }
        return new SceneNode.Built(node);
    }
}
