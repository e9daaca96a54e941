/*
 * Wraps one Shape3D in a detachable, non-pickable BranchGroup and drives its look through shader
 * attributes on a ShaderAppearance that each node builds from a class-wide ShaderFactory. The
 * static initializer fills a string table that supplies attribute names and keys, creates the
 * point attributes, registers applyToScene with AppContext3 and loads the factory. It must finish
 * before any instance exists, because field initialization calls createAppearance. The list and
 * DataSet constructors record orientation in an Orientation and hand geometry to applyData. Point
 * size and antialiasing live in one PointAttributes shared by every appearance, so changing them
 * affects all nodes at once.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.function.Consumer;

import org.apache.poi.util.NotImplemented;
import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.ShaderAppearance;
import org.jogamp.java3d.Shape3D;

import geometry.Color3;
import geometry.IntPoint;
import geometry.Vector4;

/**
 * Java3D branch group that renders a point geometry with a shader appearance.
 */
public class PointCloudNode extends BranchGroup {
	private static final float UNIT_SCALE = 1.0F;
	private static final boolean DISABLED = false;
	protected static final PointAttributes pointAttributesOne;
	protected static final PointAttributes pointAttributesTwo;
	protected static final PointAttributes pointAttributesThree;
	/**
	 * Only this instance is attached to appearances and given size and antialiasing write
	 * capabilities, so runtime point changes go through it.
	 */
	protected static final PointAttributes sharedPointAttributes;
	protected static final double INV_PI = 0.31830987334251404;
	private static final String stringKeyA;
	private static final String stringKeyB;
	public static final String stringKeyC;
	@NotImplemented
	@Deprecated
	public static final String stringKeyD;
	@NotImplemented
	@Deprecated
	public static final String stringKeyE;
	public static final String stringKeyF;
	public static final String stringKeyG;
	public static final String stringKeyH;
	/**
	 * Runs before any constructor body, so the static factory must already be loaded;
	 * createAppearance also attaches the shared point attributes.
	 */
	private ShaderAppearance appearance = createAppearance();
	private int level = 0;
	public int getLevel() { return level; }
	private Orientation bounds = null;
	private Shape3D shape;
	private ScheduledFuture<?> refreshTask;
	private boolean enabled;
	private AttributeHandle opacityAttr;
	private Vector4 position;
	private AttributeHandle positionAttr;
	private AttributeHandle strokeAttr;
	private AttributeHandle alphaAttr;
	private AttributeHandle sizeAttr;
	private AttributeHandle tintAttr;
	private AttributeHandle modeAttr;
	private AttributeHandle xScaleAttr;
	private static ShaderFactory factory;
	private static final String[] strings;

	static {
		// Decodes the packed string table: two blocks, each a run of length-prefixed parts.
		String[] decoded = new String[29];
		// Each decoded part takes the next slot; the constants below pick entries by position, so
		// the order of parts fixes which name each constant gets.
		int count = 0;
		String packed = "";
		int length = "".length();
		// Every later part is preceded by a char holding its length; only the first part's length
		// is fixed here.
		char partLength = 13;
		int i = -1;
		int key = 26;
		boolean secondBlock = false;
		while (length > 0) {
			i++;
			char[] chars = packed.substring(i, i + partLength).toCharArray();
			int charIndex = 0;
			do {
				int mask;
				// The mask repeats every seven characters within a part and is combined with the
				// block key before the XOR.
				switch (charIndex % 7) {
					case 0:
						mask = 105;
						break;
					case 1:
						mask = 99;
						break;
					case 2:
						mask = 108;
						break;
					case 3:
						mask = 100;
						break;
					case 4:
						mask = 16;
						break;
					case 5:
						mask = 51;
						break;
					default:
						mask = 127;
						break;
				}
				chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
				charIndex++;
			} while (charIndex < chars.length);
			decoded[count++] = new String(chars).intern();
			i += partLength;
			// More characters remain in this block, so the char at i is the next part's length.
			if (i < length) {
				partLength = packed.charAt(i);
				continue;
			}
			// The end of the second block stops decoding; the end of the first switches to the
			// second block with its own key and first-part length.
			if (secondBlock) {
				break;
			}
			packed = "";
			length = "".length();
			partLength = 10;
			i = -1;
			key = 83;
			secondBlock = true;
		}
		strings = decoded;
		stringKeyF = strings[13];
		stringKeyG = strings[9];
		stringKeyA = strings[27];
		stringKeyB = strings[10];
		stringKeyD = strings[7];
		stringKeyC = strings[16];
		stringKeyE = strings[26];
		stringKeyH = strings[6];
		pointAttributesOne = new PointAttributes(UNIT_SCALE, false);
		pointAttributesTwo = new PointAttributes(UNIT_SCALE, false);
		pointAttributesThree = new PointAttributes(UNIT_SCALE, false);
		sharedPointAttributes = new PointAttributes(UNIT_SCALE, false);
		// Java3D capability bits; without them, changing size or antialiasing after the attributes
		// are live would be refused.
		sharedPointAttributes.setCapability(PointAttributes.ALLOW_SIZE_WRITE);
		sharedPointAttributes.setCapability(PointAttributes.ALLOW_ANTIALIASING_WRITE);
		// Lets the application context push its point size into the shared attributes through
		// applyToScene.
		AppContext3.registerRenderer((Consumer<AppContext3>) PointCloudNode::applyToScene, new Key(strings[2]));
		factory = ShaderFactory.load(strings[19]);
	}

	public void setEnabled(boolean set) {
		enabled = set;
		// The shader sees the flag as a float, 1.0 or 0.0.
		factory.setAttribute(appearance, strings[20], enabled ? 1.0f : 0.0f);
	}
	public boolean isEnabled() { return enabled; }
	public Orientation getData() {
		return bounds;
	}
	@Override
	public void detach() {
		super.detach();
		if (refreshTask != null) {
			// Passing false lets a refresh that is already running finish rather than interrupting
			// it.
			refreshTask.cancel(false);
		}
	}
	private static ShaderAppearance createAppearance() {
		ShaderAppearance constructedAppearance = factory.newAppearance((Canvas3D) null);
		constructedAppearance.setPointAttributes(sharedPointAttributes);
		return constructedAppearance;
	}
	public PointCloudNode() {
		setPickable(false);
		// Needed so detach can remove this group from a live scene graph.
		setCapability(BranchGroup.ALLOW_DETACH);
		String s = strings[17];
		setUserData(s);
		// Handles are created once per node and bound to this node's appearance; setParameters and
		// setScale later write through them.
		opacityAttr = factory.createHandle(appearance, strings[22], Float.class);
		positionAttr = factory.createHandle(appearance, strings[25], IntPoint.class);
		strokeAttr = factory.createHandle(appearance, strings[3], Float.class);
		alphaAttr = factory.createHandle(appearance, strings[18], Float.class);
		sizeAttr = factory.createHandle(appearance, strings[5], Float.class);
		tintAttr = factory.createHandle(appearance, strings[21], Float.class);
		modeAttr = factory.createHandle(appearance, strings[14], Integer.class);
		String s1 = Optimizer.snapshot();
		xScaleAttr = factory.createHandle(appearance, strings[0], Float.class);
		// These three shader attributes start at 1.0 for every new node.
		factory.setAttribute(appearance, strings[4], 1.0f);
		factory.setAttribute(appearance, strings[12], 1.0f);
		factory.setAttribute(appearance, strings[23], 1.0f);
		shape = new Shape3D();
		// Lets applyData and setAppearance swap geometry and appearance after the shape is live.
		shape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		String s2 = s1;
		shape.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
		shape.setAppearance(appearance);
		addChild(shape);
		if (Checks2.getState() == null) {
			Optimizer.store("");
		}
	}
	/**
	 * Pushes the color to the shader when it is null or lies higher than the stored position;
	 * a null color switches the flag attribute off.
	 */
	public boolean updateColor(Color3 color) {
		// Example: stored y 2 and color y 3 push the color and return true; color y 1 returns
		// false and pushes nothing; null clears the flag and position and returns false.
		boolean changed = isAbove(color, position);
		if (color == null || changed) {
			// The fourth component is always 0 for a pushed color.
			Vector4 value = color == null ? new Vector4() : new Vector4(color.x, color.y, color.z, 0.0F);
			factory.setAttribute(appearance, strings[11], color == null ? 0.0f : 1.0f);
			factory.setAttribute(appearance, strings[1], value);
			position = color == null ? null : value;
		}
		return changed;
	}
	private static boolean isAbove(Color3 color, Vector4 current) {
		// Any non-null color counts as higher when nothing is stored yet.
		return color != null && (current == null || color.getY() > current.getY());
	}
	public PointCloudNode(DataSet data, boolean enabled) {
		this();
		// Must run after this(), which creates the handles and appearance that setEnabled writes
		// to.
		setEnabled(enabled);
		bounds = new Orientation();
		if (data != null)
			bounds.setOrientation(data.orientation);
		applyData(data);
		setCulling(DISABLED);
	}
	/**
	 * Null data resets the level to 0 and leaves the current geometry in place; the appearance is
	 * reapplied in every case.
	 */
	public void applyData(DataSet data) {
		Geometry geometry;
		String dataLabel;
		dataLabel = null;
		level = 0;
		if(data != null) {
			dataLabel = data.getLabel();
			level = data.level;
		}
		shape.setAppearance(appearance);
		geometry = null;
		if (data != null)
			geometry = data.geometry;
		// Returning here also skips the label update, so the previous label stays on the shape.
		if (geometry == null)
			return;
		// Skipped when the same geometry object is already set.
		if (shape.getGeometry() != geometry)
			shape.setGeometry(geometry);
		shape.setUserData(dataLabel);
	}
	public PointCloudNode(List<Item> data, Camera3 camera) {
		this();
		bounds = new Orientation();
		// A null or empty list leaves an empty Orientation and a shape without geometry.
		if (data != null && !data.isEmpty()) {
			bounds.setItems(data);
			applyList(data, camera);
		}
	}
	private void applyList(List<Item> data, Camera3 camera) {
		if (Checks.isNullOrEmpty(data))
			return;
		DataSet dataSet = new DataSet(data.stream(), data.size(), Defaults.DATA_SET_TYPE, false, DISABLED, 10);
		// An invalid data set leaves the node unchanged.
		if (!dataSet.isValid())
			return;
		applyData(dataSet);
	}
	public void setAppearance(Appearance appearance) {
        // Changes only the shape; the appearance field keeps the old object, so later factory and
        // handle writes still target it.
        if (shape != null) {
            shape.setAppearance(appearance);
        }
	}
	public static void applyToScene(AppContext3 appContext) {
        // The current antialiasing flag is read back and reapplied, so in effect only the size
        // comes from the context.
        boolean aa = sharedPointAttributes.getPointAntialiasingEnable();
		configurePoints(appContext.getPointSize(), aa);
	}
	public static void configurePoints(float size, boolean aa)  {
        setPointSize(size);
        setPointAntialiasing(aa);
    }
	public static void setPointSize(float pointSize) {
        sharedPointAttributes.setPointSize(pointSize);
    }
	public static void setPointAntialiasing(boolean flag) {
		sharedPointAttributes.setPointAntialiasingEnable(flag);
    }
	public void applyParams(float radius, boolean stroked, double radiansPerPixel, Color3 color, Transform scale) {
	}
	public static boolean isAntialiased() {
		return sharedPointAttributes.getPointAntialiasingEnable();
	}
	public static PointAttributes getPointAttributes() {
		// The shared instance itself is returned, so changes to it reach every node.
		return sharedPointAttributes;
	}
	public void setParameters(IntPoint position, float alpha, float stroke, float size, float tint, int mode) {
		positionAttr.set(position);
		alphaAttr.set(alpha);
		strokeAttr.set(stroke);
		sizeAttr.set(size);
		tintAttr.set(tint);
		modeAttr.set(mode);
	}
	public void setScale(double scale) {
		// The scale is narrowed to float for the shader.
		xScaleAttr.set((float) scale);
	}
	public void setOpacity(float intensity) {
		// A second handle, under another table entry, is created only when the constructor's
		// handle is null.
		if (opacityAttr == null) {
			opacityAttr = factory.createHandle(appearance, strings[28], Float.class);
		}
		opacityAttr.set(intensity);
	}
	public void setHighlighted(boolean highlight) {
		factory.setAttribute(appearance, strings[24], highlight ? 1.0f : 0.0f);
	}
	public void reset() {
		factory.resetAppearance(appearance);
	}
	public void setTransparent(boolean transparent) {
		factory.setAttribute(appearance, strings[15], transparent ? 1.0f : 0.0f);
	}
	public void setCulling(boolean culling) {
		// The boolean is passed as is, unlike the other flags, which are sent as 1.0 or 0.0.
		factory.setAttribute(appearance, strings[8], culling);
	}
}
