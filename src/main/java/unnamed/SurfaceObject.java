package unnamed;

import geometry.Color4;
import geometry.GeoPoint;
import geometry.Matrix3Interface;
import geometry.Matrix4;
import geometry.Point3;
import geometry.Point32;
import geometry.Point33;
import geometry.Range;
import geometry.Vector3;

import annotations.NonNull;
import annotations.Nullable;

import display.DisplayMode;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.vecmath.Tuple3d;

public class SurfaceObject extends Origin {
	public static final int TYPE_CODE = 3503;

	public static final int DIVISIONS = 32;
	public static final double DEFAULT_STEP = 0.05;
	public static final double FINE_STEP = 0.03;
	public static final double COARSE_STEP = 0.08;

	private static final String[] strings;

	// Decodes the string table
	static {
		String[] decoded = new String[58];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0006';
		int offset = -1;
		outer: while (dataLength > 0) {
			int key = 84;
			offset++;
			String chunk = data.substring(offset, offset + chunkLength);
			int stage = -1;
			while (true) {
				int currentStage = stage;
				int previousStage = stage;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int position = 0;
				int limit = charCount;
				char[] buffer = chars;
				int currentKey = key;
				int pending;
				if (charCount <= 1) {
					pending = 0;
				} else {
					pending = 1;
				}
				while (true) {
					if (pending != 0) {
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int keyCopy = currentKey;
						limit = limitCopy;
						if (limitCopy <= position) {
							String text = new String(buffer).intern();
							int limitValue = limit;
							switch (currentStage) {
								case 0:
									decoded[count++] = text;
									if ((offset += chunkLength) < dataLength) {
										chunkLength = data.charAt(offset);
										break;
									}
									break outer;
								default:
									decoded[count++] = text;
									if ((offset += chunkLength) < dataLength) {
										chunkLength = data.charAt(offset);
										continue outer;
									}
									data = "";
									dataLength = "".length();
									chunkLength = '\n';
									offset = -1;
									break;
							}
							key = 50;
							offset++;
							chunk = data.substring(offset, offset + chunkLength);
							stage = 0;
							break;
						}
						pending = 0;
						continue;
					}
					int mixKey = currentKey;
					char[] target = buffer;
					int targetIndex = position;
					while (true) {
						char[] output = target;
						int outputIndex = targetIndex;
						int xorKey = mixKey;
						char original = target[targetIndex];
						int salt;
						switch (position % 7) {
							case 0:
								salt = 22;
								break;
							case 1:
								salt = 73;
								break;
							case 2:
								salt = 83;
								break;
							case 3:
								salt = 88;
								break;
							case 4:
								salt = 50;
								break;
							case 5:
								salt = 73;
								break;
							default:
								salt = 40;
								break;
						}
						output[outputIndex] = (char) (original ^ (xorKey ^ salt));
						position++;
						if (currentKey != 0) {
							pending = 1;
							break;
						}
						mixKey = currentKey;
						target = buffer;
						targetIndex = currentKey;
					}
				}
			}
		}
		strings = decoded;
	}

	public SurfaceObject() {
		revision = 1;
	}

	public SurfaceObject(AppContext3 _app, Project _project) {
		super(_app, _project);
		revision = 1;
	}

	@Override
	public int getTypeCode() {
		return TYPE_CODE;
	}

	@Nullable
	@Override
	public String getTypeKey() {
		return strings[22];
	}

	@Nullable
	@Override
	public String getTypeTitle() {
		return Messages.format(strings[19], new Object[0]);
	}

	@Override
	public String getLabel() {
		return getDefaultLabel();
	}

	@Override
	public String getOrientationName() {
		Vector3 n = getNormal();
		if (n == null)
			return "";
		if (n.y > 0.9999) {
			return strings[15];
		} else if (n.y < -0.9999) {
			return strings[46];
		}
		return strings[6];
	}

	@Override
	public Properties2 createProperties(String _typename, Properties2 _template) {
		Properties2 pp = super.createProperties(_typename, _template);

		SurfaceProperties sprops = (SurfaceProperties) pp.get(strings[31]);

		sprops.setFrontColor(Settings3.frontColor);
		sprops.setBackColor(Settings3.backColor);
		sprops.setEdgeColor(Settings3.edgeColor);
		sprops.setGridColor(Settings3.gridColor);

		sprops.transparency = 0;
		sprops.wireframe = false;
		sprops.smooth = true;

		sprops.quality = 3;
		sprops.displayMode = DisplayMode.STANDARD;

		sprops.showGrid = isOpaque() ? Settings3.showGrid
				: false;
		sprops.gridSpacing = Settings3.gridSpacing;
		sprops.gridWidth = Settings3.gridWidth;
		sprops.gridAlpha = Settings3.gridAlpha;

		return pp;
	}

	@Override
	public void init(HelpInfo _params) {
		super.init(_params);
		if (status == null)
			return;

		String defaultName = (String) status.get(strings[27]);
		if (getName() == null || getName().isEmpty())
			setName(defaultName, false);

		if (getBase() == null)
			return;

		backPart = new Sphere(null, getTransform());
		backPart.setStep(0.05, false);
		backPart.setCenter(getPivot(), false);
		backPart.setSize((float) (0.5), false);
		backPart.rebuild();
	}

	@Override
	public Properties2 createDefaultProperties() {
		Properties2 p = new Properties2();

		fillProperties(p, -1, getLabel(), sourceCamera, width, height, currentCamera, getTransform());

		return p;
	}

	@Override
	public boolean drag(FilterSettings _param, Viewport _camera, MapEvent _e, int _mx, int _my, Point32 _startprojected, boolean _undoredo, Document2 _nestedEditorUndoStack) {
		boolean b = false;

		if (currentCamera == null)
			return b;
		Properties2 paramdata = _param != null ? _param.getParameters() : null;

		if (paramdata == null)
			return b;

		ArcFrame am = new ArcFrame(_camera);
		Camera origincamera = am.isActive() ? am.cameraFor(this)
				: (Camera) paramdata.get(strings[50]);
		if (origincamera == null) {
			origincamera = new Camera(currentCamera);
			paramdata.put(strings[50], origincamera);
		}

		ProjectionPair rprj = new ProjectionPair(_camera, new Range(_mx, _my),
				new Range(_e.pressX, _e.pressY),
				getTransform());
		Point32 current = rprj.getEndTransform();
		Point32 start = rprj.getStartTransform();
		Point32 nc = GeometryUtil.intersect(
				origincamera.getPosition(), origincamera
				.getDirection(), start, rprj.startMatrix);
		if (nc == null)
			return b;
		Point32 nb = GeometryUtil.intersect(
				origincamera.getPosition(), origincamera
				.getDirection(), current, rprj.endMatrix);
		if (nb == null)
			return b;
		currentCamera.setPosition((Tuple3d) GeometryUtil.offset(nb, GeometryUtil.offset(nb, nc)));

		b = true;

		if (b) {
			fireChanged();
			invalidate();
			update();
		}

		return b;
	}

	@Override
	public void update() {
		super.update();

		if (sourceCamera == null)
			return;

		highPoints = Arrays
				.asList(EnvelopeSampler.sample(sourceCamera, DEFAULT_STEP,
						DIVISIONS));

		if (currentCamera == null)
			return;

		anchors = new ArrayList<>();
		anchors.add(currentCamera.getCenter());
		modified = true;

		lowPoints = Arrays
				.asList(EnvelopeSampler.sample(currentCamera, DEFAULT_STEP,
						DIVISIONS));

		if (frontPart == null)
			frontPart = new Sphere(null, getTransform());

		frontPart.setStep(DEFAULT_STEP, false);
		frontPart.setCenter((GeoPoint) currentCamera.getCenter(), false);
		frontPart.setSize((float) (0.5), false);
		frontPart.rebuild();

		extent = 1.1f * (float) Math.max(width,
				height);

		refreshBounds();
	}

	@Override
	public void render(BranchGroup _parent,
			Viewport _camera, RenderContext _context) {
		final int mode = ArcFrame.getMode();
		final Color titlecolor = getColor();
		final boolean active = isActive();

		final int sel = getSelection(true);

		updateZoom(_camera.getZoom());

		ArcFrame am = new ArcFrame(_camera);

		if (am.isActive()) {
			renderEnvelope(_parent, lowPoints, highPoints, null, _camera,
					Settings3.showBackParts, false, false,
					true, active,
					"", true, getAlpha(), getLineWidth(), sel, titlecolor, -1);

			if (mode == 0) {
				renderLabels(_parent, _camera);
				return;
			}
		}

		String colortoken = sel == 1 ? strings[21]
				: sel == 0 ? strings[38]
						: strings[55];

		Color4 frontbcolorref = Viewport.lookupColor(
				SelectionState.UNSELECTED,
				colortoken, null, _camera);
		Color frontbcolor = frontbcolorref != null ? AppearanceCache.colorOf(frontbcolorref) : getColor();

		if (Settings3.showBackParts && backPart != null) {
			RenderNode cpart = backPart.buildNode(_camera, this).node;
			if (cpart != null)
				_parent.addChild(cpart);
		}

		if (frontPart != null) {
			frontPart.setColor(frontbcolor, false, false);
			frontPart.setSize((float) (0.5), false);

			RenderNode cpart = frontPart.buildNode(_camera, this).node;
			if (cpart != null)
				_parent.addChild(cpart);
		}
		renderLabels(_parent, _camera);
	}

	@Override
	public void paint(Viewport _camera, Graphics2D _g) {
		FilterSettings dparams = FilterSettings.current();

		final Color textColor = Viewport
				.resolveColor(SelectionState.SELECTED_VERTEX,
						"", getColor(), null, _camera);

		final Color sfrontColor = Color.DARK_GRAY;

		Viewport.resolveColor(SelectionState.UNSELECTED,
				"", getColor(), null, _camera);

		ArcFrame am = new ArcFrame(_camera);

		boolean obvisible = isVisibleAt(_camera.getZoom(), false,
				true);
		am.isActive();

		Color csides = sfrontColor;
		Color stringcolor = Color.WHITE;
		if (obvisible) {
			stringcolor = getColor();
			csides = textColor;
		}

		if (!dparams.hideLattice) {
			Environment
					.drawOutline(getOutline(),
							getStyle() == 0 ? 12 : 6, _camera,
							_g, stringcolor, csides, true, true, AppearanceCache.ALPHA_LOW);
		}

		paintOverlay(_camera, _g);
	}

	@Override
	public List<String> toLines() {
		List<String> result = super.toLines();

		if (currentCamera != null)
			result.add(strings[2] + currentCamera.encode());

		return result;
	}

	@Override
	public void fromLines(List<String> _data, ProgressReporter _reporter) {
		final int marker = ArcFrame.getMarker();
		super.fromLines(_data, _reporter);
		for (String s : _data) {

			String[] token = s.split(strings[53]);

			String code = token[0];

			String value = "";
			if (token.length == 2)
				value = token[1];

			if (marker == 0)
				value = "";

			if (code.equals(strings[11])) {
				this.currentCamera = new Camera();
				currentCamera.decode(
						value.trim());
			}
		}

		init((HelpInfo) null);
		update();
		afterLoad();
	}

	@Override
	public double distance(double _x, double _y,
			double _z) {
		double d = Double.POSITIVE_INFINITY;
		if (backPart != null) {
			double bd = backPart.distance(_x, _y, _z);
			d = Math.abs(bd) < Math.abs(d) ? bd : d;
		}
		if (frontPart != null) {
			double fd = frontPart.distance(_x, _y, _z);
			d = Math.abs(fd) < Math.abs(d) ? fd : d;
		}
		return d;
	}

	@Override
	public Orientation getBounds() {
		Orientation bounds = new Orientation();
		if (backPart != null) {
			Orientation bd = backPart.getBounds();
			if (Orientation.isValid(bd))
				bounds.include(bd);
		}
		if (frontPart != null) {
			Orientation fd = frontPart.getBounds();
			if (Orientation.isValid(fd))
				bounds.include(fd);
		}
		return bounds;
	}

	@Override
	public List<Point32> nearestPoints(Point32 _p) {
		if (frontPart != null)
			return frontPart.nearestPoints(_p);
		if (backPart != null)
			return backPart.nearestPoints(_p);
		return null;
	}

	@Override
	public int getPriority() {
		int priority = checkFeature(Features.lookup(strings[56]));
		if (priority != 1)
			return priority;
		priority = checkFeature(Features.lookup(strings[12]));
		if (priority != 1)
			return priority;
		priority = checkFeature(Features.lookup(strings[43]));
		if (priority != 1)
			return priority;
		priority = checkFeature(Features.lookup(strings[51]));
		if (priority != 1)
			return priority;
		priority = checkFeature(Features.lookup(strings[16]));
		if (priority != 1)
			return priority;
		priority = checkFeature(Features.lookup(strings[36]));
		if (priority != 1)
			return priority;
		priority = checkFeature(Features.lookup(strings[5]));
		if (priority != 1)
			return priority;

		return 1;
	}

	@Override
	public boolean createFromSource() {
		final Camera source = status != null ? getStatusCamera() : sourceCamera;

		if (source == null)
			return false;

		currentCamera = new Camera(source);
		modified = true;
		update();

		savedRevision = revision;

		setEdited(true);

		return true;
	}

	@Override
	public int hitTest(int _x, int _y, Viewport _camera,
			Point32 _transformedpointwithhighdeviation, double _selectionoffset) {

		if (currentCamera == null || getTransform() == null)
			return -1;

		Point32 rp = new Point32(currentCamera.getPosition());
		getTransform().transform(rp, false);
		double dst = ScreenGeometry.pickDistance(_x, _y, rp.x, rp.y, rp.z, _camera, _selectionoffset);

		return dst != Double.POSITIVE_INFINITY ? 0 : -1;
	}

	@Override
	public Properties2 snapshot() {
		Properties2 p = super.snapshot();
		p.put(strings[14], new Camera(currentCamera));
		return p;
	}

	@Override
	public void applyTransform(TransformParams _params, Matrix4 _newtransform) {
		if (_newtransform == null || _params == null)
			return;

		if (currentCamera == null)
			return;

		Camera paramcamera = (Camera) _params.get(strings[50]);

		if (paramcamera == null)
			return;

		boolean changed = false;

		_params.prepare();
		if (_params.getTarget() == null)
			return;

		currentCamera.setPosition((Tuple3d) ConfigBuilder.apply(paramcamera.getPosition(), _newtransform));
		changed = true;

		if (changed) {
			invalidate();
			update();
			fireChanged();
		}
	}

	@Override
	public boolean hasSource() {
		return sourceCamera != null;
	}

	@Override
	public Camera getSource() {
		return sourceCamera;
	}

	@Override
	public void write(@NonNull OutputContext _mgr) {

		super.write(_mgr);

		try {
			DataOutputStream dos = _mgr.getStream();
			boolean validparameters = currentCamera != null;
			dos.writeBoolean(validparameters);
			if (validparameters)
				Presets.write(currentCamera.toMatrix(), dos);
		} catch (java.io.IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	@Override
	public boolean read(DataInputStream _dis,
			String _path, String _actioncode) {

		super.read(_dis, _path, _actioncode);

		(_path != null ? _path : strings[49]).trim().toLowerCase();

		try {
			boolean validparameters = _dis.readBoolean();

			if (validparameters) {
				Matrix3Interface buffer = Presets.read(_dis, false);

				currentCamera = new Camera(buffer);

			}

			init((HelpInfo) null);
			update();
			afterLoad();

			return true;
		} catch (Exception e) {
			Log.LOGGER.debug(Log.describe(e));
		}

		return false;
	}

	@Override
	public Point33 getCenterPoint() {
		if (currentCamera == null)
			return null;

		return currentCamera.getCenter();
	}

	@Override
	public Map<Column, String> getColumnNames() {

		Map<Column, String> m = super.getColumnNames();
		m.put(CenterColumn.CENTER_X, strings[34]);
		m.put(CenterColumn.CENTER_Y, strings[10]);
		m.put(CenterColumn.CENTER_Z, strings[54]);

		m.put(DirectionColumn.DIR_X_X, strings[45]);
		m.put(DirectionColumn.DIR_X_Y, strings[57]);
		m.put(DirectionColumn.DIR_X_Z, strings[41]);

		m.put(DirectionColumn.DIR_Y_X, strings[0]);
		m.put(DirectionColumn.DIR_Y_Y, strings[17]);
		m.put(DirectionColumn.DIR_Y_Z, strings[37]);

		m.put(DirectionColumn.DIR_Z_X, strings[40]);
		m.put(DirectionColumn.DIR_Z_Y, strings[7]);
		m.put(DirectionColumn.DIR_Z_Z, strings[35]);
		return m;
	}

	@Override
	public Map<Column, String> getColumnValues() {

		Map<Column, String> m = super.getColumnValues();
		if (currentCamera == null)
			return m;

		Point33 centern = currentCamera.getCenter();
		Point32 center = getTransform().toWorld(centern, true);
		Point3 xBasis = currentCamera.getXAxis();
		Point3 yBasis = currentCamera.getYAxis();
		Point3 zBasis = currentCamera.getZAxis();
		Vector3 xt = getTransform().toWorldDirection(xBasis, true);
		Vector3 yt = getTransform().toWorldDirection(yBasis, true);
		Vector3 zt = getTransform().toWorldDirection(zBasis, true);

		ReportWriter.put(CenterColumn.CENTER_X, center.x, m);
		ReportWriter.put(CenterColumn.CENTER_Y, center.y, m);
		ReportWriter.put(CenterColumn.CENTER_Z, center.z, m);

		ReportWriter.put(DirectionColumn.DIR_X_X, xt.x, m);
		ReportWriter.put(DirectionColumn.DIR_X_Y, xt.y, m);
		ReportWriter.put(DirectionColumn.DIR_X_Z, xt.z, m);

		ReportWriter.put(DirectionColumn.DIR_Y_X, yt.x, m);
		ReportWriter.put(DirectionColumn.DIR_Y_Y, yt.y, m);
		ReportWriter.put(DirectionColumn.DIR_Y_Z, yt.z, m);

		ReportWriter.put(DirectionColumn.DIR_Z_X, zt.x, m);
		ReportWriter.put(DirectionColumn.DIR_Z_Y, zt.y, m);
		ReportWriter.put(DirectionColumn.DIR_Z_Z, zt.z, m);

		return m;
	}

	@Override
	public boolean refineSurface() {
		if (!isAlignable())
			return false;

		if (currentCamera == null)
			return false;

		boolean refined = false;
		BasisFit xspace = BasisFit.fit(
				currentCamera.getPosition(),
				getTransform(),
				0.1,
				Workspace.getReferenceFrame(),
				2,
				null, false, 0,
				true, true);

		if (xspace != null && xspace.axis != null && xspace.deviation < 0.01) {
			currentCamera = currentCamera.reoriented(currentCamera.getPosition(), xspace.axis);
			double alpha = currentCamera.angleTo(xspace.reference);
			currentCamera.setPosition((Tuple3d) currentCamera.pointAt(0, 0, alpha));
			refined = true;
		}
		if (!refined)
			return false;

		invalidate();
		update();

		return true;
	}

	@Override
	public Stream<Column> getEntries() {
		return Stream.concat(super.getEntries(), Stream.of(SurfaceColumn.values()));
	}

	@Override
	public Object getValue(Column entry) {
		DirectionColumn en = entry.as(DirectionColumn.class);
		if (en == null)
			return super.getValue(entry);

		switch (en) {
		default:
			Log.LOGGER.error(strings[8] + getClass().getSimpleName() + strings[20] + entry + "");
			return null;
		}
	}

	@Override
	public boolean setValue(Column entry, Object value,
			boolean progressivechange) {
		DirectionColumn en = entry.as(DirectionColumn.class);
		if (en == null)
			return super.setValue(entry, value, progressivechange);

		switch (en) {
		default:
			Log.LOGGER.error(strings[32] + getClass().getSimpleName() + strings[48] + entry + "");
			return false;
		}
	}

	@Override
	public List<Pair<String, String>> describe(String _ot) {
		List<Pair<String, String>> p = new ArrayList<Pair<String, String>>();

		p.add(new Pair<String, String>(strings[52], getTypeName()));

		List<String> piarray = new ArrayList<String>();
		piarray.add(strings[13]);
		piarray.add(strings[18]);

		for (String n : piarray) {
			String value = getAttribute(n);
			p.add(new Pair<String, String>(n, value == null ? "" : value));
		}
		p.add(new Pair<String, String>(strings[26], getMapping()));
		p.add(new Pair<String, String>(strings[3], getModeName()));

		p.add(new Pair<String, String>(strings[24], getProperty(strings[39])));
		p.add(new Pair<String, String>(strings[44], getProperty(strings[4])));
		p.add(new Pair<String, String>(strings[28], getProperty(strings[9])));
		p.add(new Pair<String, String>(strings[25], getProperty(strings[42])));
		p.add(new Pair<String, String>(strings[33], getProperty(strings[1])));
		p.add(new Pair<String, String>(strings[47], getProperty(strings[23])));
		p.add(new Pair<String, String>(strings[29], getProperty(strings[30])));

		return p;
	}

	@Override
	public PickResult pick(Point32 _position, Vector3 _direction) {
		if (!isPickable())
			return null;

		PickResult b = null;
		if (backPart != null) {
			PickResult bd = backPart.pick(_position, _direction);
			if (bd != null && (b == null || GeometryUtil.distance(
					_position, bd.getPoint()) < GeometryUtil
							.distance(
									_position, b.getPoint())))
				b = bd;
		}
		if (frontPart != null) {
			PickResult fd = frontPart.pick(_position, _direction);
			if (fd != null && (b == null || GeometryUtil.distance(
					_position, fd.getPoint()) < GeometryUtil
							.distance(
									_position, b.getPoint())))
				b = fd;
		}

		return b;
	}

	@Override
	public void clearSurfaces(boolean _x) {
		frontPart = null;
		lowPoints = null;
		currentCamera = null;
		super.clearSurfaces(_x);
	}

	@Override
	public List<Point33> getHighPoints() {
		return highPoints;
	}

	@Override
	public List<Point33> getLowPoints() {
		return lowPoints;
	}

	private List<Point33> highPoints = new ArrayList<Point33>();

	private List<Point33> lowPoints = new ArrayList<Point33>();

	private Sphere backPart;

	private Sphere frontPart;

}
