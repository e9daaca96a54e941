/*
 * Extrudes a closed base outline into a solid slab and exposes it to picking, dragging, drawing,
 * measuring and serialization. setLoops normalizes an outline and stores the thickness, then
 * updateVertices reads the base ring back from the editor, offsets each point along the solidFrame
 * normal into a parallel top ring, and caches side quads, their projected corners and one hit
 * plane per side. Most other methods read those caches, so they go stale until updateVertices runs
 * again after any outline or thickness change. Vertex indices run 0..n-1 on the base ring and
 * n..2n-1 on the top ring, edge indices 0..n-1 (vertical), n..2n-1 (base) and 2n..3n-1 (top), and
 * face indices 0 (base), 1..n (sides) and n+1 (top).
 */
package unnamed;

import annotation.NonNull;
import annotation.Nullable;

import geom.Matrix3;
import geometry.Matrix4;
import geom.PlanarPoint;
import geom.Point3;
import geometry.Point32;
import geometry.Point33;
import geom.PointListener;
import geometry.Vector3;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.Shape3D;
import org.jogamp.vecmath.Matrix4f;
import org.jogamp.vecmath.TexCoord2f;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

public class ThickPolygon extends ShapeBase
{
  /**
   * Same value getTypeCode returns, so a stored type code can be matched to this class.
   */
  public static final int TYPE_ID = 3419;
  public static final int STATE_FIXED = 1;
  public static final int STATE_FLOATING = 2;

  /**
   * Extrusion distance in internal units: setters divide the given length by getUnitScale and
   * getHeight(false) multiplies it back; a value of exactly zero makes distance, containment,
   * bounds and area checks fall back to ShapeBase.
   */
  private float thickness;

  /**
   * Base ring in local coordinates, read from the editor by updateVertices; entry i pairs with
   * innerRing entry i to form vertical edge i.
   */
  private List<Point33> outerRing;
  /**
   * Top ring: each base point shifted by thickness along solidFrame's normal, so it always has the
   * same size and order as outerRing after updateVertices.
   */
  private List<Point33> innerRing;
  /**
   * Base ring after the render matrix, used for 2D overlay markers and bounds tests without
   * recomputing the projection per call.
   */
  private List<Point32> outerPoints;
  /**
   * Top ring after the render matrix; index-aligned with outerPoints so the vertical segments in
   * intersectsBounds can pair them by position.
   */
  private List<Point32> innerPoints;
  /**
   * One side quad per edge in getEdgeQuad's reversed order; the lists hold the ring points
   * themselves, not copies.
   */
  private List<List<Point33>> edgeQuads;
  /**
   * Render-matrix copies of each side quad's four corners, in the same order as edgeQuads.
   */
  private List<List<Point32>> edgeCorners;
  /**
   * One hit plane per side, or null when the side's edge gives no direction; the null keeps
   * positions aligned with edgeQuads.
   */
  private List<Camera> edgePlanes;

  /**
   * Filled once by the static block; entries serve as editor keys, drag-state keys, property names
   * and message text.
   */
  private static final String[] STRINGS;

  // Decodes the string table used by this class.
  static
  {
    // The table has a fixed 152 slots and each decoded chunk fills the next one.
    String[] strings = new String[152];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Only the first chunk length is fixed here; each later length is read from the character that
    // follows the previous chunk.
    int chunkLength = 23;
    int offset = -1;
    int key = 30;
    // Tracks whether the second data segment is being read, so the loop stops after it instead of
    // switching again.
    boolean secondPart = false;
    while (dataLength > 0)
    {
      // Pre-incrementing skips the length character that precedes every chunk after the first.
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do
      {
        int mask;
        // The mask cycles with period seven over each chunk's character positions, combined with
        // the segment key below.
        switch (index % 7)
        {
        case 0:
          mask = 81;
          break;
        case 1:
          mask = 75;
          break;
        case 2:
          mask = 109;
          break;
        case 3:
          mask = 83;
          break;
        case 4:
          mask = 13;
          break;
        case 5:
          mask = 89;
          break;
        default:
          mask = 14;
          break;
        }
        // XOR with key ^ mask is its own inverse, so the same operation both encodes and decodes a
        // character.
        chars[index] = (char)(chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interning lets the strings be compared by reference elsewhere, though the class compares
      // them with equals.
      strings[count++] = new String(chars).intern();
      offset += chunkLength;
      // While data remains, the character at offset gives the next chunk length and the loop
      // continues within the same segment.
      if (offset < dataLength)
      {
        chunkLength = data.charAt(offset);
        continue;
      }
      if (secondPart) {
        break;
      }
      // Switches to the second segment, which starts with its own first chunk length and a
      // different key.
      data = "";
      dataLength = "".length();
      chunkLength = 26;
      offset = -1;
      key = 26;
      secondPart = true;
    }
    STRINGS = strings;
  }

  /**
   * Thickness starts at zero, so until setLoops or a read sets it, the zero-thickness fallbacks to
   * ShapeBase apply.
   */
  public ThickPolygon()
  {
    thickness = 0.0F;
    initFlags();
  }

  public ThickPolygon(AppContext3 appContext, Project project)
  {
    super(appContext, project);
    thickness = 0.0F;
    initFlags();
  }

  /**
   * Flags shared by both constructors; pickable also decides whether drawOverlay draws the closing
   * segment of the base ring.
   */
  private void initFlags()
  {
    pickable = true;
    ready = true;
    snappable = true;
    editable = true;
    closed = false;
  }

  /**
   * updateVertices must run before notifyChanged so listeners see rings and caches that match the
   * refreshed state.
   */
  @Override
  public void rebuild()
  {
    refresh();
    updateVertices();
    notifyChanged(true);
  }

  public void setLoops(List<Point33> basePoints, List<Loop> innerLoops, Point3 normal, double thicknessValue, boolean planarPositive)
  {
    // An empty or null outline leaves the shape unchanged rather than clearing it.
    if (Checks.isEmpty(basePoints))
    {
      return;
    }
    // RingInfo supplies an ordering of the input points and a basis plane; without either there is
    // no usable outline and the call returns.
    RingInfo typeInfo = new RingInfo(basePoints, false);
    List<Integer> indices = typeInfo.getIndices();
    Camera basis = typeInfo.getCamera();
    if ((Checks.isEmpty(indices)) || (basis == null))
    {
      return;
    }
    // The outline is rebuilt in RingInfo's index order, so duplicate or out-of-order input points
    // follow whatever indices RingInfo returns.
    List<Point33> outer = new ArrayList<>();
    for (int idx : indices)
    {
      outer.add(basePoints.get(idx));
    }
    Point3 basePlane = new Point3(basis.normal());
    // With no explicit normal the extrusion direction defaults to the basis plane's normal.
    Point3 ringNormal = normal != null ? new Point3(normal) : new Point3(basePlane);
    // A negative thickness flips the extrusion direction here; only its magnitude is stored below.
    if (thicknessValue < 0.0D)
    {
      ringNormal.negate();
    }
    List<Loop> ringInner = innerLoops;
    // A negative dot product means the basis normal and the extrusion normal point into opposite
    // half-spaces; then the outer ring and every hole loop are passed through PolygonCenter.rotate
    // before being stored.
    float orientation = GeometryUtil.dot(basePlane, ringNormal);
    if (orientation < 0.0F)
    {
      outer = PolygonCenter.rotate(outer, 0);
      if (!Checks.isEmpty(ringInner))
      {
        List<Loop> converted = new ArrayList<>();
        for (Loop loop : ringInner)
        {
          List<Point33> pts = PolygonCenter.rotate(loop.getPoints(), 0);
          Loop flipped = new Loop(pts);
          converted.add(flipped);
        }
        ringInner = converted;
      }
    }
    super.setOutline(outer, ringInner);
    // flat is only ever set here, never cleared, and only when the outline is degenerate at
    // minSize and the caller asked for planar handling.
    if ((Thresholds.isDegenerate(outer, Settings4.minSize)) && (planarPositive))
    {
      flat = true;
    }
    // Stores max(|t|, minSize) in internal units; for example thicknessValue -0.2 with a unit
    // scale of 2 stores 0.1, provided minSize is below 0.2.
    thickness = ((float)Math.max(Math.abs(thicknessValue), Settings4.minSize) / getUnitScale());
  }

  /**
   * With the flag true the stored internal value is returned; with false it is multiplied by
   * getUnitScale, undoing the setters' division, so thickness 0.1 at scale 2 reports 0.2.
   */
  public float getHeight(boolean imperial)
  {
    return thickness * (imperial ? 1.0F : getUnitScale());
  }

  @Override
  @Deprecated
  public boolean applyProperties(String seed)
  {
    // A null or empty seed counts as success and changes nothing.
    if ((seed == null) || ("".equals(seed)))
    {
      return true;
    }
    boolean ok = true;
    Properties2 props = Parser.parse(seed);
    if (props == null)
    {
      return ok;
    }
    // Keys are compared in lower case; any unrecognized key makes the result false but does not
    // stop the loop.
    Set entries = props.entries();
    // NEGATIVE_INFINITY marks a value as not seen, so a key whose parsed value is itself negative
    // infinity counts as absent.
    float height = Float.NEGATIVE_INFINITY;
    float fLoops = Float.NEGATIVE_INFINITY;
    float sInner = Float.NEGATIVE_INFINITY;
    for (Object item : entries)
    {
      Map.Entry entry = (Map.Entry)item;
      String name = (String)entry.getKey();
      String value = (String)entry.getValue();
      String lower = name.toLowerCase();
      if (lower.equals(STRINGS[147])) {
        height = Float.parseFloat(value);
      } else if (lower.equals(STRINGS[127])) {
        fLoops = Float.parseFloat(value);
      } else if (lower.equals(STRINGS[134])) {
        sInner = Float.parseFloat(value);
      } else {
        ok = false;
      }
    }
    // Range and thickness are applied together and only when all three values were present;
    // otherwise nothing is changed even if some keys parsed.
    if ((height != Float.NEGATIVE_INFINITY) && (fLoops != Float.NEGATIVE_INFINITY) && (sInner != Float.NEGATIVE_INFINITY))
    {
      // Both range values and the thickness get the same treatment as in setLoops: absolute value,
      // floored at minSize, divided by the unit scale.
      setRange(Math.max(Math.abs(height), Settings4.minSize) / getUnitScale(), Math.max(Math.abs(fLoops), Settings4.minSize) / getUnitScale());
      thickness = ((float)Math.max(Math.abs(sInner), Settings4.minSize) / getUnitScale());
    }
    return ok;
  }

  private List<Point33> getEdgeQuad(int pairIndex, boolean final3D)
  {
    // Either ring missing or too short for the index yields null instead of an exception.
    if ((outerRing == null) || (pairIndex >= outerRing.size()))
    {
      return null;
    }
    if ((innerRing == null) || (pairIndex >= innerRing.size()))
    {
      return null;
    }
    int edgeCount = outerRing.size();

    // Edges are visited in reverse point order.
    List<Integer> order = new ArrayList<>();
    // order maps position k to point n-1-k; the same list is built in getEdgeLength, getEdgePlane,
    // updateVertices and dragFaceHandle so they agree on side numbering.
    for (int i = 0; i < edgeCount; i++)
    {
      order.add(Integer.valueOf(edgeCount - 1 - i));
    }
    int index = pairIndex;

    List<Point33> quad = new ArrayList<>();
    // Corner order is inner a, outer a, outer b, inner b; with n=4, k=0 uses points 3 and 2, and
    // k=3 wraps to use points 0 and 3.
    quad.add(innerRing.get(((Integer)order.get(index)).intValue()));
    quad.add(outerRing.get(((Integer)order.get(index)).intValue()));
    quad.add(outerRing.get(((Integer)order.get((index + 1) % edgeCount)).intValue()));
    quad.add(innerRing.get(((Integer)order.get((index + 1) % edgeCount)).intValue()));
    Matrix3 world = getWorldFrame();
    // With the flag false each corner is copied before the world transform so the rings are not
    // modified; with it true the list holds the ring points themselves.
    if (!final3D)
    {
      for (int i = 0; i < quad.size(); i++)
      {
        quad.set(i, new Point33(quad.get(i)));
        world.transform(quad.get(i));
      }
      return quad;
    }
    return quad;
  }

  private double getEdgeLength(int pairIndex, boolean final3D)
  {
    // Without a solid there is no edge length; zero also limits any side-plane hit in collectHits.
    if (solid == null)
    {
      return 0.0D;
    }
    int edgeCount = outerRing.size();

    List<Integer> order = new ArrayList<>();
    for (int i = 0; i < edgeCount; i++)
    {
      order.add(Integer.valueOf(edgeCount - 1 - i));
    }
    int index = pairIndex;

    // The solid's edge is taken at n-1-pairIndex, the same reversed index getEdgeQuad uses for the
    // side's first point.
    double length = solid.edgeLength(((Integer)order.get(index)).intValue());
    // The flag true returns the solid's raw length; false multiplies by getUnitScale.
    return length * (final3D ? 1.0F : getUnitScale());
  }

  private Camera getEdgePlane(int edgeIndex)
  {
    if (edgePlanes == null)
    {
      return null;
    }
    int edgeCount = outerRing.size();

    List<Integer> order = new ArrayList<>();
    for (int i = 0; i < edgeCount; i++)
    {
      order.add(Integer.valueOf(edgeCount - 1 - i));
    }
    int index = edgeIndex;

    // Looks up the plane stored at position n-1-edgeIndex of edgePlanes.
    return edgePlanes.get((Integer)order.get(index));
  }

  /**
   * Area, volume, height and perimeter labels are all off, so the label refreshes at the end of
   * applyPropertyValue never run for this class.
   */
  @Override
  public boolean hasAreaLabel()
  {
    return false;
  }

  @Override
  public boolean hasVolumeLabel()
  {
    return false;
  }

  @Override
  public boolean hasHeightLabel()
  {
    return false;
  }

  @Override
  public boolean hasPerimeterLabel()
  {
    return false;
  }

  @Override
  public boolean isPanel()
  {
    return true;
  }

  @Override
  public ButtonState getPropertyAccess(Column column, Object rowKey)
  {
    // Columns that carry no Measure are handled by ShapeBase.
    Measure measure = (Measure)column.get(Measure.class);
    if (measure == null)
    {
      return super.getPropertyAccess(column, rowKey);
    }
    switch (measure)
    {
    // Area, base area and volume are derived from the outline and thickness, so they cannot be
    // edited directly.
    case AREA:
    case AREAUV:
    case VOLUME:
      return ButtonState.READ_ONLY;
    }
    return isReadOnly() ? ButtonState.READ_ONLY : ButtonState.ENABLED;
  }

  @Override
  public Stream<Column> listProperties()
  {
    // Every Measure value is appended after the inherited columns, so each one reaches getProperty
    // and setProperty.
    return Stream.concat(super.listProperties(), Stream.of(Measure.values()));
  }

  @Override
  public Object getProperty(Column column)
  {
    Measure measure = (Measure)column.get(Measure.class);
    if (measure == null)
    {
      return super.getProperty(column);
    }
    Object result = null;
    switch (measure)
    {
    case HEIGHT:
      // Reports the stored thickness as it is, without multiplying by getUnitScale.
      result = new Conversion(LengthUnit.METRE, thickness);
      break;
    case AREA:
      result = new Conversion(AreaUnit.METRE2, getArea());
      break;
    case AREAUV:
      result = new Conversion(AreaUnit.METRE2, getBaseArea());
      break;
    case VOLUME:
      result = new Conversion(VolumeUnit.METRE3, getVolume());
      break;
    case TOP_VERTEX_TABLE:
      // The table exposes the top ring in world coordinates, one copied entry per point; null
      // points stay null so table positions match vertex positions.
      Matrix3 world = getWorldFrame();
      List<Point33> table = new ArrayList<>();
      for (Point33 point : innerRing)
      {
        Point33 pt = point != null ? new Point33(point) : null;
        if ((pt != null) && (world != null))
        {
          world.transform(pt);
        }
        table.add(pt);
      }
      // getOuterIndex gives the table row to select: the selection's position within the top ring,
      // or -1 when a base vertex or nothing is selected.
      EditList fx = new EditList<>(table, getOuterIndex());
      result = new EditEvent(EditKind.FULL_LIST, fx);
      break;
    default:
      // Unexpected measures are logged and return null rather than throwing.
      Log.logger.error(STRINGS[96] + getClass().getSimpleName() + STRINGS[18] + column + "");
    }
    return result;
  }

  @Override
  public boolean setProperty(Column column, Object value, boolean isUndoAction)
  {
    Measure measure = (Measure)column.get(Measure.class);
    if (measure == null)
    {
      return super.setProperty(column, value, isUndoAction);
    }
    // The old value is read before any change so the undo record below can restore it.
    Object before = getProperty(column);
    switch (measure)
    {
    case HEIGHT:
      // Only a Conversion whose unit type is a length is accepted; anything else, including null,
      // leaves the thickness unchanged.
      if ((!(value instanceof Conversion)) || (!((Conversion)value).isLength(UnitType.LENGTH))) {
        return false;
      }
      // The value is converted to metres and passed to setArea, which stores the new thickness and
      // records its own change before this method records again.
      setArea(((Conversion)value).get(LengthUnit.METRE).doubleValue(), isUndoAction);
      break;
    case AREA:
    case AREAUV:
    case VOLUME:
      return false;
    case TOP_VERTEX_TABLE:
      if (!applyPropertyValue(value)) {
        return false;
      }
      break;
    default:
      Log.logger.error(STRINGS[90] + getClass().getSimpleName() + STRINGS[41] + column + "");
      return false;
    }
    // Reached only after a successful change; every rejection above returns false before
    // recording.
    recordPropertyChange(column, before, true, isUndoAction, isUndoAction);
    return true;
  }

  private boolean applyPropertyValue(Object value)
  {
    if ((value instanceof EditList))
    {
      // The table holds top-ring points, so each one is moved back by thickness along the solid
      // normal to recover a base point before setLoops rebuilds the outline with the current
      // thickness.
      EditList<Point33> basePoints = (EditList)value;
      List<Point33> tops = new ArrayList<>();
      for (Point33 point : basePoints)
      {
        Point33 top = solidFrame != null ? GeometryUtil.offsetPoint(point, solidFrame.normal(), -thickness) : new Point33(point);
        tops.add(top);
      }
      setLoops(tops, null, null, thickness, true);
    }
    else
    {
      if (!(value instanceof EditEvent)) {
        return false;
      }
      EditEvent event = (EditEvent)value;
      switch (event.getKind())
      {
      case SELECT_INDEX:
        // Table rows count from the start of the top ring, so adding the base ring's size turns a
        // row into a vertex index in n..2n-1, the inverse of getOuterIndex.
        setSelectedIndex(normalizeIndex(event.getIndex()) + outerRing.size());
        break;
      default:
        // Unknown event kinds are logged, yet the method still returns true.
        Log.logger.error(STRINGS[62] + event.getKind());
      }
    }
    if (hasPerimeterLabel()) {
      updateProperty(Aspect.COMPONENTS, null);
    }
    if (hasAreaLabel()) {
      updateProperty(Aspect.AREA, null);
    }
    return true;
  }

  @Override
  public void updateVertices()
  {
    // Clears inherited geometry and bounds before the rings and caches are recomputed.
    super.resetGeometry(false);
    if (thickness <= 0.0F) {
      // A zero or negative thickness becomes max(|t|, minSize/scale), so a zero thickness becomes
      // minSize divided by the unit scale and later extrusion never collapses to a flat slab.
      thickness = ((float)Math.max(Math.abs(thickness), Settings4.minSize / getUnitScale()));
    }
    // The base ring comes from the editor under a table key; on null or fewer than three points
    // the method returns early and innerRing and the other caches keep their previous contents.
    outerRing = editor.read(STRINGS[14], (Matrix3)null);
    if (outerRing == null) {
      return;
    }
    if (outerRing.size() < 3) {
      return;
    }
    Matrix3 world = getWorldFrame();
    innerRing = new ArrayList<>();
    // One scratch point is reused for every world transform, so only the bounds see world
    // coordinates and the rings stay local.
    Point33 localCopy = new Point33();
    for (Point33 base : outerRing)
    {
      localBounds.accept((PointListener)base);
      localCopy.set(base);
      if (world != null) {
        world.transform(localCopy);
      }
      worldBounds.accept((PointListener)localCopy);
      Point33 top;
      // Without solidFrame the top point equals the base point, giving a zero-height slab.
      if (solidFrame != null) {
        top = GeometryUtil.offsetPoint(base, solidFrame.normal(), thickness);
      } else {
        top = new Point33(base);
      }
      innerRing.add(top);
      localBounds.accept((PointListener)top);
      localCopy.set(top);
      if (world != null) {
        world.transform(localCopy);
      }
      worldBounds.accept((PointListener)localCopy);
    }
    // createAppearance returns the base frame, frame and inverse frame in that order; a null
    // result keeps the previous frames.
    Matrix3[] frames = createAppearance(world, localBounds);
    if (frames != null)
    {
      baseFrame = frames[0];
      frame = frames[1];
      inverseFrame = frames[2];
    }
    Matrix4 renderMatrix = getRenderMatrix();
    outerPoints = transformAll(outerRing, renderMatrix);
    innerPoints = transformAll(innerRing, renderMatrix);

    int pointCount = outerRing.size();
    edgeQuads = new ArrayList<>(pointCount);
    edgeCorners = new ArrayList<>(pointCount);
    edgePlanes = new ArrayList<>(pointCount);

    int edgeCount = outerRing.size();

    List<Integer> order = new ArrayList<>();
    for (int i = 0; i < edgeCount; i++)
    {
      order.add(Integer.valueOf(edgeCount - 1 - i));
    }
    for (int i = 0; i < pointCount; i++)
    {
      int index = i;

      // The flag true makes each quad hold the ring points themselves, so the later projections
      // copy them before transforming.
      List<Point33> quad = getEdgeQuad(index, true);
      edgeQuads.add(quad);

      List<Point32> corners = new ArrayList<>();
      for (Point33 corner : quad)
      {
        // Each corner is copied before the render transform so the quad's ring points are left in
        // local coordinates.
        Point32 cornerView = new Point32(corner);
        if (renderMatrix != null) {
          renderMatrix.transform(cornerView);
        }
        corners.add(cornerView);
      }
      edgeCorners.add(corners);

      // The side direction comes from the quad's two outer corners; a null result gets a null
      // plane so collectHits skips that side.
      Point3 faceDirection = GeometryUtil.edgeDirection(quad.get(2), quad.get(1));
      if (faceDirection == null)
      {
        edgePlanes.add(null);
      }
      else
      {
        Point3 faceNormal = solidFrame.normal();
        Camera plane = new Camera();
        // The plane is centred on the midpoint of the quad's diagonal from inner a to outer b, and
        // oriented by the edge direction and the solid normal.
        plane.setCenter((Tuple3f)GeometryUtil.midpoint(quad.get(0), quad.get(2)));
        plane.setNormals(faceDirection, faceNormal, false, false);
        edgePlanes.add(plane);
      }
    }
    // Runs last, after every ring and cache has been rebuilt.
    rebuildEdges();
  }

  @Override
  public BranchGroup createBranchGroup(Viewport canvas)
  {
    if (canvas == null) {
      return null;
    }
    markDirty(false);

    FilterSettings settings = FilterSettings.current();
    TransformMode action = settings.transformMode;
    boolean isSelected = isHighlighted();
    boolean isFocused = isFocused();

    PickResult ray = null;
    // The pick result is used only for a highlighted shape, and only when the filter is active or
    // in the default transform mode.
    if ((isSelected) && ((settings == null) || (settings.isActive()) || (action == TransformMode.DEFAULT))) {
      ray = getPickResult();
    }
    BranchGroup root = new BranchGroup();

    ThickPolygon polygon = this;

    List<Point33> outer = outerRing;
    List<Point33> inner = innerRing;

    int cornerCount = outer.size();
    String canvasKey = styleKeyOf(canvas.getCanvas());
    // Each corner adds three segments, for edge indices i (vertical), n+i (base i to i+1) and 2n+i
    // (top i to i+1), matching getEdgeEndpoints.
    for (int i = 0; i < cornerCount; i++)
    {
      Point33 from = outer.get(i);
      Point33 to = inner.get(i);
      // A highlight style is passed only for the segment whose edge index equals the picked edge;
      // the rest get an empty style.
      String sideColor = (ray != null) && (ray.kind == PickKind.EDGE) && (ray.index != -1) && (i == ray.index) ? STRINGS[47] : "";
      Shape3D bar = Parser.createSegment(from.x, from.y, from.z, to.x, to.y, to.z, getColor(), sideColor, isPickable(), 0.0F, true, canvas, isSelected, isFocused, canvasKey);
      if (bar != null) {
        root.addChild(bar);
      }

      Point33 outerFrom = outer.get(i);
      Point33 outerTo = outer.get((i + 1) % cornerCount);
      String outerColor = (ray != null) && (ray.kind == PickKind.EDGE) && (ray.index != -1) && (i + cornerCount == ray.index) ? STRINGS[20] : "";
      Shape3D outerBar = Parser.createSegment(outerFrom.x, outerFrom.y, outerFrom.z, outerTo.x, outerTo.y, outerTo.z, getColor(), outerColor, isPickable(), 0.0F, true, canvas, isSelected, isFocused, canvasKey);
      if (outerBar != null) {
        root.addChild(outerBar);
      }

      Point33 innerFrom = inner.get(i);
      Point33 innerTo = inner.get((i + 1) % cornerCount);
      String innerColor = (ray != null) && (ray.kind == PickKind.EDGE) && (ray.index != -1) && (i + 2 * cornerCount == ray.index) ? STRINGS[20] : "";
      Shape3D innerBar = Parser.createSegment(innerFrom.x, innerFrom.y, innerFrom.z, innerTo.x, innerTo.y, innerTo.z, getColor(), innerColor, isPickable(), 0.0F, true, canvas, isSelected, isFocused, canvasKey);
      if (innerBar != null) {
        root.addChild(innerBar);
      }
    }
    String meshColor = STRINGS[149];
    List<Integer> selectedParts = new ArrayList<>();
    List<Integer> unselectedParts = new ArrayList<>();
    // There are n side faces plus the two caps, matching the face indices from collectHits.
    int bodyParts = outer.size() + 2;
    int selectedIndex = (ray != null) && (ray.kind == PickKind.FACE) ? ray.index : -1;
    // With a face picked, selectedParts collects every other face and unselectedParts holds only
    // the picked one, which gets a second mesh with its own style below; with no face picked both
    // are null and one mesh holds every face.
    if (selectedIndex != -1) {
      for (int i = 0; i < bodyParts; i++)
      {
        if (i != selectedIndex)
        {
          selectedParts.add(Integer.valueOf(i));
        }
        else
        {
          unselectedParts.add(Integer.valueOf(i));
        }
      }
    } else {
      selectedParts = null;
      unselectedParts = null;
    }
    Appearance appearance = Viewport.styledAppearance(meshColor, isSelected, isFocused, getAlpha(), canvasKey, null, getColor(), canvas, true);

    Shape3D mesh = new Shape3D();
    List<Geometry> geometries = buildGeometries(selectedParts);
    Geometries.assign(mesh, geometries);
    mesh.setCapability(12);
    mesh.setCapability(15);
    // The shape itself is the user data so a scene-graph pick can lead back to this object.
    mesh.setUserData(polygon);
    mesh.setPickable(isPickable());
    mesh.setAppearance(appearance);
    root.addChild(mesh);
    if (!Checks.isEmpty(unselectedParts))
    {
      appearance = Viewport.styledAppearance(STRINGS[89], isSelected, isFocused, getAlpha(), canvasKey, null, getColor(), canvas, true);

      mesh = new Shape3D();
      geometries = buildGeometries(unselectedParts);
      Geometries.assign(mesh, geometries);
      mesh.setCapability(12);
      mesh.setCapability(15);
      mesh.setUserData(polygon);
      mesh.setPickable(isPickable());
      mesh.setAppearance(appearance);
      root.addChild(mesh);
    }
    Matrix3 frame = getBaseFrame();
    // The inverse of the base frame is handed to FilterSettings.apply together with the pick
    // matrix.
    Matrix3 mirror = new Matrix3(frame);
    mirror.invert();

    FilterSettings.apply(root, canvas, isSelected, isFocused, canvasKey, getColor(), mirror, getPickMatrix());
    return root;
  }

  @Override
  public Object getValue()
  {
    // Passing null to buildGeometries includes every face.
    return buildGeometries(null);
  }

  private List<Geometry> buildGeometries(List<Integer> includeParts)
  {
    // Local base ring copies, local holes and the raw internal thickness feed Geometries.build;
    // includeParts limits which faces are built.
    List<Point33> outer = getOutline(0, true);
    List<Point33> inner = getHoles(true);
    float height = getHeight(true);
    return Geometries.build(outer, inner, height, includeParts);
  }

  @Override
  public List<String> getDescriptionLines()
  {
    List<String> lines = super.getDescriptionLines();
    // Appends the raw internal thickness, not the scaled height.
    lines.add(STRINGS[148] + thickness);
    return lines;
  }

  @Override
  public void readLines(List<String> lines, ProgressReporter reporter)
  {
    // The inherited fields are read first; only the thickness key is handled here.
    super.readLines(lines, reporter);
    for (String pair : lines)
    {
      String[] parts = pair.split(STRINGS[71]);
      String key = parts[0];
      String value = "";
      // A line without a value gives an empty string, which Float.parseFloat rejects with a
      // NumberFormatException that leaves this method uncaught.
      if (parts.length == 2) {
        value = parts[1];
      }
      // Switching on the hash code and then confirming with equals keeps a hash collision from
      // matching the wrong key.
      switch (key.hashCode())
      {
      case 2127267111:
        if (key.equals(STRINGS[75]))
        {
          thickness = Float.parseFloat(value.trim());
        }
        break;
      }
    }
    // The rings are rebuilt from the loaded thickness, raising a zero or negative value to the
    // minimum.
    updateVertices();
  }

  @Override
  public String getDisplayName()
  {
    // The name depends only on whether that attribute is present, not on its value.
    if (getAttribute(STRINGS[72]) != null) {
      return STRINGS[39];
    }
    return STRINGS[40];
  }

  @Override
  public String getLabel()
  {
    return getDisplayName();
  }

  @Override
  @Nullable
  public String getTypeName()
  {
    return getTypeNameOf(getTypeCode());
  }

  @Override
  public double distanceTo(double px, double py, double pz)
  {
    // A zero-thickness shape is measured as a plain ShapeBase outline.
    if (thickness == 0.0D) {
      return super.distanceTo(px, py, pz);
    }
    if (solidFrame == null) {
      // Missing frame or solid gives infinity so this shape never wins a nearest-shape search.
      return Double.POSITIVE_INFINITY;
    }
    if (solid == null) {
      return Double.POSITIVE_INFINITY;
    }
    Matrix3 fromWorld = getWorldMatrix();

    // The point goes into local coordinates with w=1, so translation applies.
    double x = Presets.projectX(px, py, pz, 1.0D, (Matrix4f)fromWorld);
    double y = Presets.projectY(px, py, pz, 1.0D, fromWorld);
    double z = Presets.projectZ(px, py, pz, 1.0D, fromWorld);
    double sDist = Math.abs(thickness);

    // Signed distance from the base plane; inside the slab it lies between 0 and |thickness|.
    double distanceS = solidFrame.signedDistance(x, y, z);

    double dLimit = solid.distanceTo(x, y, z);

    double dS = 0.0D;
    // Outside the slab, the distance to the nearer cap plane is taken, using the first base point
    // below and the first top point above.
    if ((distanceS < 0.0D) || (distanceS > sDist))
    {
      Point33 ringPoint = (distanceS > sDist ? innerRing : outerRing).get(0);
      Point3 normal = solidFrame.normal();
      dS = GeometryUtil.planeDistance(x, y, z, ringPoint.x, ringPoint.y, ringPoint.z, normal.x, normal.y, normal.z);
    }
    // Combines the solid's distance and the distance to the cap plane as perpendicular parts: 3
    // and 4 give 5, then scaled by getUnitScale.
    double distanceToSolid = Math.sqrt(dLimit * dLimit + dS * dS);
    return distanceToSolid * getUnitScale();
  }

  @Override
  public Hit findNearestHit(Point32 startPosition, Vector3 startMatrix)
  {
    // collectHits returns null when picking is unavailable, which lands in the same empty check.
    List<Pair<Integer, Hit>> hits = collectHits(startPosition, startMatrix, true);
    if (Checks.isEmpty(hits)) {
      return null;
    }
    Hit nearestHit = null;
    double shortestDistance = Double.POSITIVE_INFINITY;
    for (Pair<Integer, Hit> pair : hits)
    {
      Hit hit = (Hit)pair.getValue();
      if (hit == null) {
        continue;
      }
      // Hits are compared by distance from the ray origin; null entries are skipped.
      double distance = GeometryUtil.distance(hit.getPosition(), startPosition);
      if (distance < shortestDistance)
      {
        shortestDistance = distance;
        nearestHit = hit;
      }
    }
    if (nearestHit == null) {
      return null;
    }
    // The winning hit carries this shape's colour, or 0 when it has none.
    nearestHit.setColor(getColor() != null ? getColor().getRGB() : 0);
    return nearestHit;
  }

  private List<Pair<Integer, Hit>> collectHits(Point32 startPosition, Vector3 startMatrix, boolean reverse)
  {
    // Null means no picking at all, as opposed to an empty list, which means no face was hit.
    if (!canPick()) {
      return null;
    }
    if ((!ready) || (outerRing == null) || (innerRing == null)) {
      return null;
    }
    int edgeCount = outerRing.size();
    Matrix3 m = getWorldMatrix();

    // The ray origin is transformed as a point (w=1) and the direction as a vector (w=0), so the
    // direction ignores translation.
    double ox = Presets.projectX(startPosition.x, startPosition.y, startPosition.z, 1.0D, (Matrix4f)m);
    double oy = Presets.projectY(startPosition.x, startPosition.y, startPosition.z, 1.0D, m);
    double oz = Presets.projectZ(startPosition.x, startPosition.y, startPosition.z, 1.0D, m);
    double dx = Presets.projectX(startMatrix.x, startMatrix.y, startMatrix.z, 0.0D, (Matrix4f)m);
    double dy = Presets.projectY(startMatrix.x, startMatrix.y, startMatrix.z, 0.0D, m);
    double dz = Presets.projectZ(startMatrix.x, startMatrix.y, startMatrix.z, 0.0D, m);

    Point32 origin = new Point32(ox, oy, oz);
    Vector3 direction = new Vector3(dx, dy, dz);

    List<Pair<Integer, Hit>> result = new ArrayList<>();

    // Face 0 is the base, hit directly against the solid; its normal is negated and rebuilt
    // through Axes.fromNormal.
    Hit h1 = solid.intersect(origin, direction, reverse, Double.POSITIVE_INFINITY);
    if (h1 != null)
    {
      Point3 n1 = h1.getNormal();
      if (n1 != null)
      {
        n1.negate();
        h1.setNormal(Axes.fromNormal(n1.x, n1.y, n1.z, 10));
      }
      h1.setTransform(getWorldFrame());
      result.add(new Pair<>(Integer.valueOf(0), h1));
    }
    for (int index = 0; index < edgeCount; index++)
    {
      int edgeIndex = index;

      // Each side plane is limited by its edge length and the thickness; the key 1+edgeIndex
      // matches getOutline's face numbering.
      double planeDistance = getEdgeLength(edgeIndex, true);
      Camera plane = getEdgePlane(edgeIndex);
      if (plane != null)
      {
        Hit hit = plane.intersect(origin, direction, reverse, planeDistance, thickness);
        if (hit != null)
        {
          hit.setTransform(getWorldFrame());
          result.add(new Pair<>(Integer.valueOf(1 + edgeIndex), hit));
        }
      }
    }
    // The top cap reuses the base solid: the ray is moved back by thickness, intersected, and the
    // hit moved forward again, under key n+1.
    Point32 innerOrigin = GeometryUtil.offsetPoint(origin, solidFrame.normal(), -thickness);

    Hit h2 = solid.intersect(innerOrigin, direction, reverse, Double.POSITIVE_INFINITY);
    if (h2 != null)
    {
      h2.setPosition(GeometryUtil.offsetPoint(h2.getPosition(), solidFrame.normal(), thickness));
      h2.setTransform(getWorldFrame());
      result.add(new Pair<>(Integer.valueOf(edgeCount + 1), h2));
    }
    return result;
  }

  @Override
  public boolean isInside(Bounds bounds)
  {
    // Zero thickness uses the inherited containment test.
    if (thickness == 0.0D) {
      return super.isInside(bounds);
    }
    if (solidFrame == null) {
      return false;
    }
    if (solid == null) {
      return false;
    }
    if ((worldBounds == null) || (!worldBounds.isValid())) {
      return false;
    }
    // Tests only the world-space bounding box, so a slab whose box fits inside the bounds counts
    // as inside.
    return worldBounds.isInside(bounds);
  }

  @Override
  public boolean containsPoint(double px, double py, double pz)
  {
    if (thickness == 0.0D) {
      return super.containsPoint(px, py, pz);
    }
    if (solidFrame == null) {
      return false;
    }
    if (solid == null) {
      return false;
    }
    // The slab test uses |thickness|, so a point is inside only when 0 <= signed distance <=
    // |thickness|; with thickness 0.2, a distance of 0.25 fails before the outline test.
    double sDist = Math.abs(thickness);

    Matrix3 fromWorld = getWorldMatrix();

    double x = Presets.projectX(px, py, pz, 1.0D, (Matrix4f)fromWorld);
    double y = Presets.projectY(px, py, pz, 1.0D, fromWorld);
    double z = Presets.projectZ(px, py, pz, 1.0D, fromWorld);

    double distanceS = solidFrame.signedDistance(x, y, z);
    if ((distanceS < 0.0D) || (distanceS > sDist)) {
      return false;
    }
    return solid.containsPoint(x, y, z);
  }

  public void setArea(double height, boolean isUndoAction)
  {
    // Fewer than three points leaves the thickness unchanged and records nothing.
    if (getPointCount() < 3) {
      return;
    }
    // Old thickness and old derived values are captured first so each updateProperty and the undo
    // record carry the previous value.
    Conversion before = new Conversion(LengthUnit.METRE, thickness);

    Conversion filterA = new Conversion(LengthUnit.METRE, getArea());

    Conversion filterB = new Conversion(LengthUnit.METRE, getBaseArea());

    Conversion filterC = new Conversion(LengthUnit.METRE, getVolume());

    // Stored as max(|height|, minSize) divided by the unit scale, as in setLoops.
    thickness = ((float)Math.max(Math.abs(height), Settings4.minSize) / getUnitScale());

    updateProperty(Measure.AREA, filterA);
    updateProperty(Measure.AREAUV, filterB);
    updateProperty(Measure.VOLUME, filterC);
    recordPropertyChange(Measure.HEIGHT, before, true, isUndoAction, isUndoAction);
  }

  public double getVolume()
  {
    return computeVolume();
  }

  @Override
  public double computeVolume()
  {
    // Base area times the scaled thickness: a base area of 2, thickness 0.5 and scale 1 give 1.
    return getUnitScale() * Math.abs(thickness) * getBaseArea();
  }

  @Override
  public double getArea()
  {
    return computeArea();
  }

  @Override
  public double computeArea()
  {
    // Zero thickness or no base ring falls back to the inherited area.
    if ((thickness == 0.0D) || (outerRing == null)) {
      return super.computeArea();
    }
    // Two caps of the base area each.
    double res = 2.0D * getBaseArea();
    double depth = getUnitScale() * Math.abs(thickness);

    int pointCount = outerRing.size();
    for (int index = 0; index < pointCount; index++)
    {
      Point33 a = outerRing.get(index);
      Point33 b = outerRing.get((index + 1) % pointCount);

      // Each base edge adds the scaled depth times the scaled GeometryUtil.crossTerm of its
      // endpoints; the modulo pairs the last point with the first, so with n=4 the last edge is
      // (3, 0).
      res += depth * (getUnitScale() * GeometryUtil.crossTerm(a, b));
    }
    return res;
  }

  public double getBaseArea()
  {
    // Calls the ShapeBase area directly so the two-cap-and-sides override above is not used for
    // the base.
    return super.computeArea();
  }

  @Override
  public boolean intersectsBounds(Intersector shape)
  {
    if (thickness == 0.0D) {
      return super.intersectsBounds(shape);
    }
    // Tests the base ring, then the top ring, then each vertical segment, all in the render-space
    // caches from updateVertices, and stops at the first touch.
    if (shape.touches(outerPoints, true)) {
      return true;
    }
    if (shape.touches(innerPoints, true)) {
      return true;
    }
    for (int index = 0; index < outerPoints.size(); index++)
    {
      if (shape.touchesSegment(outerPoints.get(index), innerPoints.get(index))) {
        return true;
      }
    }
    return false;
  }

  @Override
  public Map<Column, String> getLabels()
  {
    Map labels = super.getLabels();
    // The point-count, height, base-area and volume rows get labels from the message table.
    labels.put(Aspect.NUM_POINTS, Messages.format(STRINGS[53], new Object[0]));
    labels.put(Measure.HEIGHT, Messages.format(STRINGS[106], new Object[0]));
    labels.put(Measure.AREAUV, Messages.format(STRINGS[114], new Object[0]));
    labels.put(Measure.VOLUME, Messages.format(STRINGS[57], new Object[0]));
    return labels;
  }

  @Override
  public Map<Column, String> getValues()
  {
    Map values = super.getValues();
    ReportWriter.putFormatted(Aspect.NUM_POINTS, Integer.valueOf(getPointCount()), values);
    ReportWriter.putFormatted(Measure.HEIGHT, Float.valueOf(getHeight(false)), values);
    // The AREAUV row is filled with getArea, while the height row uses the scaled height.
    ReportWriter.putFormatted(Measure.AREAUV, Double.valueOf(getArea()), values);
    ReportWriter.putFormatted(Measure.VOLUME, Double.valueOf(getVolume()), values);
    return values;
  }

  @Override
  public int getVertexCount()
  {
    // Each base point has one top partner, so there are twice as many vertices as points.
    return 2 * getPointCount();
  }

  @Override
  public int getIndexCount()
  {
    // With n=4 this gives 2*2 + 2*4 = 12.
    return 2 * (getPointCount() - 2) + 2 * getPointCount();
  }

  @Override
  public int getTriangleVertexCount()
  {
    return 2 * getPointCount();
  }

  @Override
  public int getTriangleIndexCount()
  {
    return 2 * (getPointCount() - 2) + 2 * getPointCount();
  }

  @Override
  public int getTypeCode()
  {
    return 3419;
  }

  @Override
  public int normalizeIndex(int index)
  {
    // Indices already span both rings without gaps, so they are used unchanged.
    return index;
  }

  @Override
  public int normalizeEdgeIndex(int index)
  {
    return index;
  }

  @Override
  public int getSelectedIndex()
  {
    return currentIndex();
  }

  public int getOuterIndex()
  {
    int edgeCount = outerRing.size();

    int selectedIndex = currentIndex();
    // Selections below n are base vertices and give -1; others are positions in the top ring, so
    // with n=5 a selection of 7 gives 2.
    if (selectedIndex < edgeCount) {
      return -1;
    }
    return selectedIndex - edgeCount;
  }

  @Override
  public int pickVertex(int formIndex, int handleMapping, Viewport canvas, Point32 startPosition, double startMatrix)
  {
    // Vertex picking tests the segments built by buildEdgePairs, one per vertical edge.
    return PickHelper.pickIndex(formIndex, handleMapping, buildEdgePairs(getRenderMatrix()), null, canvas, startMatrix);
  }

  private List<Pair<Point32, Point32>> buildEdgePairs(Matrix4 renderTransform)
  {
    List<Point32> outerViewPoints = transformAll(outerRing, renderTransform);

    List<Point32> innerViewPoints = transformAll(innerRing, renderTransform);
    // Returns null when either ring projects to nothing, before any pairing.
    if ((Checks.isEmpty(outerViewPoints)) || (Checks.isEmpty(innerViewPoints))) {
      return null;
    }
    int count = outerViewPoints.size();

    List<Pair<Point32, Point32>> pairs = new ArrayList<>();
    for (int i = 0; i < count; i++)
    {
      Point32 start = outerViewPoints.get(i);
      Point32 end = innerViewPoints.get(i);
      // With a transform the pair endpoints are copied and transformed once more, leaving the
      // lists from transformAll unchanged.
      if (renderTransform != null)
      {
        start = new Point32(start);
        renderTransform.transform(start);

        end = new Point32(end);
        renderTransform.transform(end);
      }
      pairs.add(new Pair<>(start, end));
    }
    return pairs;
  }

  @Override
  public int pickEdge(int formIndex, int handleMapping, Viewport canvas, Point32 startPosition, double startMatrix)
  {
    Matrix4 m = getRenderMatrix();

    List<Point32> outerViewPoints = transformAll(outerRing, m);
    List<Point32> innerViewPoints = transformAll(innerRing, m);
    if ((outerViewPoints == null) || (innerViewPoints == null)) {
      return -1;
    }
    int count = outerViewPoints.size();
    if (count == 0) {
      return -1;
    }
    // The base ring is tried first and wins ties; a top-ring hit is shifted by count so it lands
    // in n..2n-1.
    int result = PickHelper.pickIndexFrom(formIndex, handleMapping, outerViewPoints, null, canvas, startMatrix);
    if (result != -1) {
      return result;
    }
    result = PickHelper.pickIndexFrom(formIndex, handleMapping, innerViewPoints, null, canvas, startMatrix);
    if (result != -1) {
      return count + result;
    }
    return -1;
  }

  @Override
  public Point33 getVertex(int index, boolean isLocal)
  {
    if ((outerRing == null) || (innerRing == null)) {
      return null;
    }
    int count = outerRing.size();
    if (count == 0) {
      return null;
    }
    Point33 p = new Point33();
    // Indices below n read the base ring and the rest the top ring; a copy is returned so callers
    // cannot move the ring points.
    if (index < count)
    {
      p.set(outerRing.get(index));
    }
    else
    {
      p.set(innerRing.get(index - count));
    }
    if (!isLocal)
    {
      // Non-local results go through getTransform.
      getTransform().transform(p);
    }
    return p;
  }

  @Override
  public int pickFace(int formIndex, int handleMapping, Viewport canvas, Point32 startPosition, double startMatrix)
  {
    // Builds the pick ray from the screen position through the pick matrix.
    ProjectionPair projection = new ProjectionPair(canvas, null, new PlanarPoint(formIndex, handleMapping), getPickMatrix());
    Point32 mousePoint = projection.startPosition;

    List<Pair<Integer, Hit>> hits = collectHits(mousePoint, projection.startMatrix, true);
    if (Checks.isEmpty(hits)) {
      return -1;
    }
    double shortestDistance = Double.POSITIVE_INFINITY;
    int faceIndex = -1;
    for (Pair<Integer, Hit> pair : hits)
    {
      int index = ((Integer)pair.getKey()).intValue();
      Hit hit = (Hit)pair.getValue();
      if (hit == null) {
        continue;
      }
      // The face whose hit point lies nearest the ray origin wins; its key is the face index (0
      // base, 1..n sides, n+1 top).
      double distance = GeometryUtil.distance((Tuple3d)mousePoint, (Tuple3d)hit.getPoint());
      if (distance < shortestDistance)
      {
        shortestDistance = distance;
        faceIndex = index;
      }
    }
    return faceIndex;
  }

  @Override
  public boolean handleVertexDrag(FilterSettings settings, Viewport canvas, MouseInputEvent event, int formIndex, int handleMapping, Point32 startPosition, boolean handleIndex, Document2 doc)
  {
    // The snapshot is taken before any change so onEditedPoints can record an undoable edit.
    EditList editSnapshot = snapshot(false);

    PickResult result = getPickResult();
    // Only a scene-space vertex pick proceeds; anything else is left to other handlers.
    if ((result == null) || (result.kind != PickKind.VERTEX) || (result.space != PickSpace.SCENE) || (result.index == -1)) {
      return false;
    }
    int vertexIndex = result.index;

    TransformMode action = settings.transformMode;

    // The drag session has to be started before its state is read, since dragFaceVertex takes the
    // outline, normal and matrices from that state.
    DragSession.instance().begin(action, null, this, settings.viewState);

    DragState dragState = DragSession.instance().state();

    ProjectionPair projection = new ProjectionPair(canvas, new PlanarPoint(formIndex, handleMapping), new PlanarPoint(event.x, event.y), getPickMatrix());

    boolean changed = dragEdgeVertex(vertexIndex, dragState, projection.startPosition, projection.startMatrix, projection.endMatrix);
    // The edit is recorded only when a point actually moved.
    if (changed) {
      onEditedPoints(editSnapshot);
    }
    return changed;
  }

  @Override
  protected void onEditedPoints(EditList<Point33> savedList)
  {
    super.onEditedPoints(savedList);
    // Null old values make area, base area and volume refresh after any outline edit.
    updateProperty(Measure.AREA, null);
    updateProperty(Measure.AREAUV, null);
    updateProperty(Measure.VOLUME, null);
  }

  @Override
  public boolean handleEdgeDrag(FilterSettings settings, Viewport canvas, MouseInputEvent event, int formIndex, int handleMapping, Point32 startPosition, boolean handleIndex, Document2 doc)
  {
    EditList editSnapshot = snapshot(false);

    PickResult result = getPickResult();
    if ((result == null) || (result.kind != PickKind.EDGE) || (result.space != PickSpace.SCENE) || (result.index == -1)) {
      return false;
    }
    int index = result.index;
    if (index == -1) {
      return false;
    }
    TransformMode action = settings.transformMode;

    DragSession.instance().begin(action, null, this, settings.viewState);

    DragState dragState = DragSession.instance().state();

    ProjectionPair projection = new ProjectionPair(canvas, new PlanarPoint(formIndex, handleMapping), new PlanarPoint(event.x, event.y), getPickMatrix());

    // The edge index goes straight to dragFaceVertex, so vertical edges (below n) move a vertex
    // and ring edges (n and above) shift a whole edge.
    boolean changed = dragFaceVertex(index, dragState, projection.startPosition, projection.startMatrix, projection.endMatrix);
    if (changed) {
      onEditedPoints(editSnapshot);
    }
    return changed;
  }

  @Override
  public boolean handleFaceDrag(FilterSettings settings, Viewport canvas, MouseInputEvent event, int formIndex, int handleMapping, Point32 startPosition, boolean handleIndex, Document2 doc)
  {
    EditList editSnapshot = snapshot(false);

    PickResult result = getPickResult();
    if ((result == null) || (result.kind != PickKind.FACE) || (result.space != PickSpace.SCENE) || (result.index == -1)) {
      return false;
    }
    int index = result.index;
    if (index == -1) {
      return false;
    }
    TransformMode action = settings.transformMode;

    DragSession.instance().begin(action, null, this, settings.viewState);

    // Face dragging reads the session's property map rather than its drag state.
    Properties2 dragState = DragSession.instance().properties();

    ProjectionPair projection = new ProjectionPair(canvas, new PlanarPoint(formIndex, handleMapping), new PlanarPoint(event.x, event.y), getPickMatrix());

    boolean changed = dragFaceHandle(index, dragState, projection.startPosition, projection.startMatrix, projection.endMatrix);
    if (changed) {
      onEditedPoints(editSnapshot);
    }
    return changed;
  }

  private boolean dragEdgeVertex(int baseIndex, DragState dragState, Point32 inputPosition, Vector3 inputDirection, Vector3 direction)
  {
    if ((baseIndex == -1) || (dragState == null) || (outerRing == null)) {
      return false;
    }
    int count = outerRing.size();

    // A top-ring index folds onto its base vertex: with n=4, index 6 drags base vertex 2.
    int handleIndex = baseIndex % count;

    return dragFaceVertex(handleIndex, dragState, inputPosition, inputDirection, direction);
  }

  @Override
  public void removeVertex(FilterSettings settings, int handleIndex, boolean handleVertexDraw)
  {
    // Flat or locked shapes, or ones without a ring, ignore removal.
    if ((flat) || (locked) || (outerRing == null)) {
      return;
    }
    int count = outerRing.size();
    // At least three points are always kept.
    if (count <= 3) {
      return;
    }
    EditList editSnapshot = snapshot(false);

    // Modulo maps a top-ring handle to its base vertex.
    int index = handleIndex % count;

    List<Point33> updated = new ArrayList<>();
    updated.addAll(outerRing);
    updated.remove(index);
    // Rebuilds through setLoops with the current holes and thickness, then records the vertex
    // table change against the snapshot.
    setLoops(updated, getHoles(true), null, thickness, true);

    recordPropertyChange(Aspect.VERTEX_TABLE, editSnapshot, true, false, false);
  }

  @Override
  public void onVertexDelete(FilterSettings settings, int handleIndex, boolean handleVertexDraw)
  {
    if ((flat) || (locked) || (outerRing == null)) {
      return;
    }
    int count = outerRing.size();
    if (count <= 3) {
      return;
    }
    // Only base-ring handles are forwarded; top-ring handles are ignored here.
    if (handleIndex < count) {
      removeVertex(settings, handleIndex, handleVertexDraw);
    }
  }

  private boolean dragFaceVertex(int handleIndex, DragState dragState, Point32 inputPosition, Vector3 inputDirection, Vector3 handleDirection)
  {
    boolean changed = false;
    if ((handleIndex == -1) || (dragState == null)) {
      return false;
    }
    if (handleDirection == null) {
      return false;
    }
    if (inputDirection == null) {
      return false;
    }
    if (inputPosition == null) {
      return false;
    }
    // The outline, normal and both matrices come from the drag state; if any of them is missing
    // the drag does nothing.
    List<Point33> outline = (List)dragState.get(STRINGS[37]);
    if (outline == null) {
      return false;
    }
    int edgeCount = outline.size();

    int index = handleIndex;
    if ((!ready) || (outline.size() < 3)) {
      return false;
    }
    Vector3 centroid = (Vector3)dragState.get(STRINGS[123]);
    if (centroid == null) {
      return false;
    }
    Point3 normal = new Point3(centroid);

    Matrix3 world = (Matrix3)dragState.get(STRINGS[100]);
    if (world == null) {
      return false;
    }
    Matrix3 baseMatrix = (Matrix3)dragState.get(STRINGS[7]);
    if (baseMatrix == null) {
      return false;
    }
    // The ray origin and both directions are moved into the base frame so they match the stored
    // outline's coordinates.
    Point33 planeOrigin = new Point33(inputPosition);
    baseMatrix.transform(planeOrigin);

    Point3 start = new Point3(inputDirection);
    baseMatrix.transform(start);

    Point3 direction = new Point3(handleDirection);
    baseMatrix.transform(direction);
    // Indices below n move one vertex: the ray meets the plane through that vertex, and the result
    // is projected again before being solved.
    if (index < edgeCount)
    {
      Point33 edgeStart = outline.get(index);
      Point3 projectedNormal = new Point3(normal);

      Point33 edgeEnd = GeometryUtil.intersectPlanes(planeOrigin, direction, edgeStart, projectedNormal, false);

      Point33 hit = GeometryUtil.projectOntoPlane(edgeEnd, projectedNormal, planeOrigin, start);
      if ((edgeEnd == null) || (hit == null)) {
        return false;
      }
      // EditHelper.solveFace gives replacement points by index; applying them to a copy lets the
      // move be tested before anything is committed.
      Properties2 move = EditHelper.solveFace(outline, index, new Point32(hit), flat, ready, projectedNormal, null);
      if (move != null)
      {
        List<Point33> adjusted = new ArrayList<>();
        adjusted.addAll(outline);
        for (Object item : move.entries())
        {
          Map.Entry entry = (Map.Entry)item;
          int i = ((Integer)entry.getKey()).intValue();
          Point33 p = (Point33)entry.getValue();
          if ((p != null) && (i != -1)) {
            adjusted.set(i, p);
          }
        }
        Vector3 origEdge = PolygonCenter.centroid(outline);
        Vector3 newEdge = PolygonCenter.centroid(adjusted);
        // The move is kept only when the dot product of the old and new outline centroids is
        // positive; otherwise nothing changes and false is returned.
        if ((origEdge != null) && (newEdge != null) && (GeometryUtil.dot(origEdge, newEdge) > 0.0D))
        {
          Point33 copy = new Point33(hit);
          // The accepted point is moved back with the world matrix from the drag state before the
          // editor moves the vertex.
          world.transform(copy);

          this.editor.moveVertex(index, new Point32(copy), getTransform(), getEditorFrame(), locked, flat, ready, solidFrame);

          changed = true;
        }
      }
      return changed;
    }
    // Ring-edge indices fold to base edges: with n=4, index 6 and index 10 both shift the edge
    // from vertex 2 to vertex 3.
    int vIndex0 = index % edgeCount;
    int vIndex1 = (vIndex0 + 1) % edgeCount;

    Point33 v0 = outline.get(vIndex0);
    Point33 v1 = outline.get(vIndex1);

    // The cross product of the normal and the edge direction lies in the base plane at right
    // angles to the edge, so the shift moves the edge sideways, parallel to itself.
    Point3 straight = GeometryUtil.cross(normal, GeometryUtil.edgeDirection(v0, v1));

    Point33 point = GeometryUtil.projectOntoPlane(v0, straight, planeOrigin, direction);

    Point3 dragDirection = GeometryUtil.vectorBetween(point, GeometryUtil.intersectPlanes(planeOrigin, start, point, straight, false));

    // The signed length of the drag along that direction is applied unchanged to both endpoints.
    double dragDistance = GeometryUtil.dot(dragDirection, straight);

    // Each endpoint gets two editor calls under table keys, first without a point and then with
    // its shifted position.
    this.editor.apply(vIndex0, STRINGS[74], (Point33)null, (Matrix3)null, (String)null);

    Point33 shiftedV0 = GeometryUtil.offsetPoint(v0, straight, dragDistance);
    this.editor.apply(vIndex0, STRINGS[2], shiftedV0, null, null);

    this.editor.apply(vIndex1, STRINGS[113], (Point33)null, (Matrix3)null, (String)null);

    Point33 shiftedV1 = GeometryUtil.offsetPoint(v1, straight, dragDistance);
    this.editor.apply(vIndex1, STRINGS[14], shiftedV1, null, null);

    // Refresh follows the editor calls so the shape reflects the moved points.
    refresh();
    changed = true;
    return changed;
  }

  private boolean dragFaceHandle(int handleIndex, Properties2 dragState, Point32 inputPosition, Vector3 inputDirection, Vector3 handleDirection)
  {
    boolean changed = false;
    if (handleIndex == -1) {
      return false;
    }
    if (dragState == null) {
      return false;
    }
    List<Point33> outline = (List)dragState.get(STRINGS[88]);
    if (outline == null) {
      return false;
    }
    if ((!ready) || (outline.size() < 3)) {
      return false;
    }
    Vector3 centroid = (Vector3)dragState.get(STRINGS[69]);
    if (centroid == null) {
      return false;
    }
    Point3 faceNormal = new Point3(centroid);

    // The thickness at drag start, defaulting to 0 when the state has none.
    double fromPrevious = dragState.getDouble(STRINGS[34], 0.0D);

    if ((Matrix3)dragState.get(STRINGS[17]) == null) {
      return false;
    }
    Matrix3 baseMatrix = (Matrix3)dragState.get(STRINGS[107]);
    if (baseMatrix == null) {
      return false;
    }
    Point33 planeOrigin = new Point33(inputPosition);
    baseMatrix.transform(planeOrigin);

    Point3 start = new Point3(inputDirection);
    baseMatrix.transform(start);

    Point3 direction = new Point3(handleDirection);
    baseMatrix.transform(direction);

    int edgeCount = outline.size();
    Point33 facePoint;
    Point3 normal;
    // Face 0 is the base plane through the first point; face n+1 is that plane lifted by the
    // starting thickness; side faces use their quad's normalized centroid as the normal.
    if (handleIndex == 0)
    {
      normal = faceNormal;
      facePoint = outline.get(0);
    }
    else if (handleIndex == edgeCount + 1)
    {
      normal = faceNormal;
      facePoint = GeometryUtil.offsetPoint(outline.get(0), faceNormal, fromPrevious);
    }
    else
    {
      List<Point33> sidePoints = getOutline(handleIndex, true);
      Vector3 faceCentroid = PolygonCenter.centroid(sidePoints);
      if (faceCentroid == null) {
        return false;
      }
      normal = new Point3(faceCentroid);
      normal.normalize();
      facePoint = sidePoints.get(0);
    }
    Point33 projected = GeometryUtil.projectOntoPlane(facePoint, normal, planeOrigin, direction);

    Point33 end = GeometryUtil.intersectPlanes(planeOrigin, start, projected, normal, false);
    if ((projected == null) || (end == null)) {
      return false;
    }
    // Drag distance is the component of the ray movement along the face normal.
    double dragDistance = GeometryUtil.dot(GeometryUtil.vectorBetween(projected, end), normal);

    if (handleIndex == 0)
    {
      // Moving the base keeps the top in place: the thickness shrinks by the drag. With a start of
      // 1 and a drag of 1.2 the thickness clamps to minSize and the drag is cut to 1 - minSize so
      // the base stops just below the top.
      double relocateDistance = fromPrevious - dragDistance;
      if (relocateDistance < Settings4.minSize)
      {
        relocateDistance = Settings4.minSize;

        dragDistance = fromPrevious - relocateDistance;
      }
      List<Point33> newOutline = new ArrayList<>();
      for (int i = 0; i < edgeCount; i++)
      {
        newOutline.add(GeometryUtil.offsetPoint(outline.get(i), faceNormal, dragDistance));
      }
      setLoops(newOutline, getHoles(true), null, relocateDistance, true);
      changed = true;
      return changed;
    }
    if (handleIndex == edgeCount + 1)
    {
      // Moving the top changes only the thickness, floored at minSize; the base outline is passed
      // unchanged.
      double relocateDistance = fromPrevious + dragDistance;
      if (relocateDistance < Settings4.minSize) {
        relocateDistance = Settings4.minSize;
      }
      setLoops(outline, getHoles(true), null, relocateDistance, true);
      changed = true;
      return changed;
    }
    // Side handle k maps to reversed position k-1, the same side getOutline(k) returned: with n=4,
    // handle 1 moves vertices 3 and 2.
    int sideIndex = handleIndex - 1;

    List<Integer> order = new ArrayList<>();
    for (int i = 0; i < edgeCount; i++)
    {
      order.add(Integer.valueOf(edgeCount - 1 - i));
    }
    int vIndex0 = ((Integer)order.get(sideIndex)).intValue();

    int vIndex1 = ((Integer)order.get((sideIndex + 1) % edgeCount)).intValue();

    Point33 p0 = outline.get(vIndex0);
    Point33 p1 = outline.get(vIndex1);

    Point33 p0z = GeometryUtil.offsetPoint(p0, normal, dragDistance);

    Point33 p1z = GeometryUtil.offsetPoint(p1, normal, dragDistance);

    List<Point33> candidate = new ArrayList<>();
    candidate.addAll(outline);
    candidate.set(vIndex0, p0z);
    candidate.set(vIndex1, p1z);

    Vector3 originalCenter = PolygonCenter.centroid(outline);
    Vector3 newCenter = PolygonCenter.centroid(candidate);
    // The same centroid dot-product check as the vertex drag guards the side push before any
    // editor call.
    if ((originalCenter != null) && (newCenter != null) && (GeometryUtil.dot(originalCenter, newCenter) > 0.0D))
    {
      this.editor.apply(vIndex0, STRINGS[113], (Point33)null, (Matrix3)null, (String)null);

      this.editor.apply(vIndex0, STRINGS[14], p0z, null, null);

      this.editor.apply(vIndex1, STRINGS[113], (Point33)null, (Matrix3)null, (String)null);

      this.editor.apply(vIndex1, STRINGS[14], p1z, null, null);

      refresh();
      changed = true;
    }
    return changed;
  }

  @Override
  public Properties2 exportProperties()
  {
    Properties2 df = super.exportProperties();

    List<Point33> base = outerRing;
    List<Point33> full = innerRing;
    // Without both rings only the inherited properties are exported.
    if ((Checks.isEmpty(base)) || (Checks.isEmpty(full))) {
      return df;
    }
    Vector3 normal = new Vector3(solidFrame.normal());

    int pointCount = base.size();
    List<Point33> source = new ArrayList<>();
    List<Point33> target = new ArrayList<>();
    // Copies are exported so later edits to the rings do not change the exported lists.
    for (int i = 0; i < pointCount; i++)
    {
      Point33 a = new Point33((Tuple3f)base.get(i));
      source.add(a);

      Point33 b = new Point33((Tuple3f)full.get(i));
      target.add(b);
    }
    // The outline and normal entries use the same keys dragFaceHandle reads back; the thickness is
    // exported as a magnitude.
    df.put(STRINGS[88], source);
    df.put(STRINGS[132], target);
    df.put(STRINGS[69], normal);
    df.put(STRINGS[146], Float.valueOf(Math.abs(thickness)));
    return df;
  }

  @Override
  public Point33[] getEdgeEndpoints(int index, boolean isLocal)
  {
    if (index == -1) {
      return null;
    }
    if ((outerRing == null) || (innerRing == null)) {
      return null;
    }
    int count = outerRing.size();
    if (count == 0) {
      return null;
    }
    Point33[] result = new Point33[2];
    result[0] = new Point33();
    result[1] = new Point33();
    // Indices below n are vertical edges, n..2n-1 base edges and 2n..3n-1 top edges; with n=4,
    // index 7 gives base points 3 and 0 and index 11 gives top points 3 and 0.
    if (index < count)
    {
      result[0].set(outerRing.get(index));
      result[1].set(innerRing.get(index));
    }
    else if (index < 2 * count)
    {
      result[0].set(outerRing.get(index - count));
      result[1].set(outerRing.get((index - count + 1) % count));
    }
    else
    {
      result[0].set(innerRing.get(index - 2 * count));
      result[1].set(innerRing.get((index - 2 * count + 1) % count));
    }
    // Non-local endpoints go through getTransform.
    if (!isLocal)
    {
      Matrix3 local = getTransform();
      local.transform(result[0]);
      local.transform(result[1]);
    }
    return result;
  }

  @Override
  public List<Point33> getOutline(int index, boolean isLocal)
  {
    if (!ready) {
      return null;
    }
    if ((outerRing == null) || (outerRing.size() < 3)) {
      return null;
    }
    if ((innerRing == null) || (innerRing.size() < 3)) {
      return null;
    }
    int count = outerRing.size();
    // Valid face indices are 0..n+1; anything else returns null.
    if ((index < 0) || (index > 1 + count)) {
      return null;
    }
    Matrix3 local = getTransform();
    if ((index != 0) && (index != 1 + count)) {
      // Side faces pass isLocal straight to getEdgeQuad, so local sides hold the ring points
      // themselves and non-local ones use getWorldFrame, while the caps below are copies
      // transformed by getTransform.
      return getEdgeQuad(index - 1, isLocal);
    }
    List<Point33> ring = index == 0 ? outerRing : innerRing;

    List<Point33> face = new ArrayList<>();
    for (Point33 point : ring)
    {
      Point33 p = new Point33(point);
      if (!isLocal) {
        local.transform(p);
      }
      face.add(p);
    }
    return face;
  }

  @Override
  public void drawOverlay(Viewport canvas, Graphics2D g)
  {
    // Without both rings, drawing falls back entirely to ShapeBase.
    if ((Checks.isEmpty(outerRing)) || (Checks.isEmpty(innerRing)))
    {
      super.drawOverlay(canvas, g);
      return;
    }
    App2 parent = App2.instance();

    boolean isOverlayOn = isOverlayOn(canvas.getCanvas(), false, true);

    Color overlayColor = Viewport.colorFor(SelectionState.SELECTED_VERTEX, "", getColor(), null, canvas);

    Color lineColor = Color.DARK_GRAY;
    Color handleColor = Color.WHITE;
    // With the overlay on, handles take the shape colour and outlines the selected-vertex colour.
    if (isOverlayOn)
    {
      handleColor = getColor();
      lineColor = overlayColor;
    }
    int selectedIndex = currentIndex();

    int edgeCount = outerRing.size();

    Point32 gapStart = new Point32();
    Point32 gapEnd = new Point32();

    FilterSettings settings = FilterSettings.current();
    if ((showsHandles()) && (getPointCount() > 1))
    {
      if (!settings.overlayHidden)
      {
        // Base markers are compared with the selection directly and top markers with i+n, so one
        // selection index enlarges at most one marker from 6 to 12.
        for (int i = 0; i < edgeCount; i++)
        {
          Point32 apex = outerPoints.get(i);
          if (i != selectedIndex)
          {
            Environment.drawMarker(apex, 6, canvas, g, handleColor, lineColor, true, true, MarkerSize.SMALL);
          }
          else
          {
            Environment.drawMarker(apex, 12, canvas, g, handleColor, lineColor, true, true, MarkerSize.LARGE);
          }
        }
        for (int i = 0; i < edgeCount; i++)
        {
          Point32 apex = innerPoints.get(i);
          if (i + edgeCount != selectedIndex)
          {
            Environment.drawMarker(apex, 6, canvas, g, handleColor, lineColor, true, true, MarkerSize.SMALL);
          }
          else
          {
            Environment.drawMarker(apex, 12, canvas, g, handleColor, lineColor, true, true, MarkerSize.LARGE);
          }
        }
      }
      if (flat)
      {
        // Flat four-point shapes highlight only the corner nearest the cursor: its two
        // neighbouring base edges (indices +1 and +3, so corner 0 joins 1 and 3) and the vertical
        // edge of the nearest top corner.
        if (edgeCount == 4)
        {
          Point32 apex = canvas.getCursorPoint(null);

          int minIndex = -1;
          double minDistance = Double.POSITIVE_INFINITY;
          for (int i = 0; i < edgeCount; i++)
          {
            double distance = GeometryUtil.distance(apex, (Tuple3d)outerPoints.get(i));
            if (distance < minDistance)
            {
              minDistance = distance;
              minIndex = i;
            }
          }
          Point32 start = outerPoints.get(minIndex);

          Environment.drawSegment(start, outerPoints.get((minIndex + 1) % edgeCount), 0.01D, Color.white, canvas, g);

          Environment.drawSegment(start, outerPoints.get((minIndex + 3) % edgeCount), 0.01D, Color.white, canvas, g);

          int innerIndex = -1;
          double innerDistance = Double.POSITIVE_INFINITY;
          for (int i = 0; i < edgeCount; i++)
          {
            double distance = GeometryUtil.distance(apex, (Tuple3d)innerPoints.get(i));
            if (distance < innerDistance)
            {
              innerDistance = distance;
              innerIndex = i;
            }
          }
          if (innerIndex != -1) {
            Environment.drawSegment(outerPoints.get(innerIndex), innerPoints.get(innerIndex), 0.01D, Color.cyan, canvas, g);
          }
        }
      }
      else
      {
        // Draws the open chain of n-1 base edges; the closing edge back to point 0 is drawn only
        // when the shape is pickable.
        for (int i = 0; i < edgeCount - 1; i++)
        {
          Environment.drawSegment(outerPoints.get(i), outerPoints.get((i + 1) % edgeCount), 0.01D, Color.white, canvas, g);
        }
        if (pickable) {
          Environment.drawSegment(outerPoints.get(edgeCount - 1), outerPoints.get(0), 0.01D, Color.white, canvas, g);
        }
      }
      if (currentIndex() != -1)
      {
        Environment.drawTagged(pointAt(currentIndex()), null, parent.getHighlight(), getStateColor(SelectionState.SELECTED), canvas, g);
      }
    }
    // The inherited base layer is drawn last, over the handles.
    super.drawBase(canvas, g);
  }

  @Override
  public int getSnapMode()
  {
    if (!ready) {
      return -1;
    }
    if (!flat) {
      return 11;
    }
    return 2;
  }

  @Override
  public Matrix3 getLocalFrame()
  {
    if (!ready) {
      return null;
    }
    // Non-flat shapes use their full transform; flat ones build a frame from solidFrame moved to
    // the controller position, or null without one.
    if (!flat) {
      return getTransform();
    }
    Camera plane = new Camera();
    Point32 origin = getController().getPosition();
    if (origin == null) {
      return null;
    }
    plane.setFrom(solidFrame);

    plane.translate((Tuple3d)origin);
    return new Matrix3(plane.toMatrix());
  }

  @Override
  public List<String> getInfoLines()
  {
    if (!ready) {
      return null;
    }
    List<String> info = new ArrayList<>();
    if (flat)
    {
      // Sizes are multiplied by 1000 before formatting with US number conventions.
      double width = getSizeX(false) * 1000.0F;

      double height = getSizeZ(false) * 1000.0F;

      double depth = getHeight(false) * 1000.0F;
      info.add(STRINGS[91] + String.format(Locale.US, STRINGS[4], Double.valueOf(width)) + STRINGS[82] + String.format(Locale.US, STRINGS[49], Double.valueOf(height)) + STRINGS[13] + String.format(Locale.US, STRINGS[49], Double.valueOf(depth)));
      return info;
    }
    // Non-flat shapes show the ruler's lines, or an empty list when there is no ruler.
    Ruler ruler = getRuler();
    if (ruler != null) {
      info = ruler.getInfoLines();
    }
    return info;
  }

  @Override
  public void writeTo(@NonNull DataSink sink)
  {
    super.writeTo(sink);
    try
    {
      // A presence flag precedes the thickness; readFrom reads them in the same order, so both
      // must change together.
      sink.stream().writeBoolean(true);

      sink.stream().writeFloat(thickness);
    }
    catch (Exception ex)
    {
      // Write failures are logged rather than passed on, so the caller sees no error.
      Log.logger.error(Log.describe(ex));
    }
  }

  @Override
  public boolean readFrom(DataInputStream input, String blankValue, String wildCardValue)
  {
    // The inherited read's result is not checked here; only failures in this class's own fields
    // return false.
    super.readFrom(input, blankValue, wildCardValue);
    try
    {
      // Reset first so a false flag leaves zero thickness, which updateVertices then raises to the
      // minimum.
      thickness = 0.0F;
      boolean hasThickness = input.readBoolean();
      if (hasThickness) {
        thickness = input.readFloat();
      }
      updateVertices();
      return true;
    }
    catch (Exception ex)
    {
      Log.logger.debug(Log.describe(ex));
      return false;
    }
  }

  @Override
  public MeshBuilder buildMesh(boolean generateTexture, boolean flipNormals, double standardUnitU, int autoUnitUSum, double antennaFastening, boolean isGroup, boolean isSmooth)
  {
    List<Point33> outer = outerRing;
    List<Point33> inner = innerRing;
    if ((outer == null) || (outer.size() < 3)) {
      return null;
    }
    if ((inner == null) || (inner.size() < 3)) {
      return null;
    }
    if (solidFrame == null) {
      return null;
    }
    String texture = getSurface() != null ? getSurface().getName() : "";

    List appearances = App3.entries();

    int edgeCount = outer.size();
    MeshBuilder mesh = new MeshBuilder(null);
    // Vertices 0..n-1 are the base ring and n..2n-1 the top ring, the same numbering as getVertex.
    mesh.vertices = new Point32[2 * edgeCount];
    int textureIndex = 0;
    if (generateTexture) {
      mesh.texCoords = new TexCoord2f[2 * edgeCount + edgeCount * 4];
    }
    Matrix3 world = getWorldFrame();
    mesh.setTransform(new Matrix4(world));

    for (int i = 0; i < edgeCount; i++) {
      mesh.vertices[i] = new Point32((Tuple3f)outer.get(i));

      mesh.vertices[(edgeCount + i)] = new Point32((Tuple3f)inner.get(i));
    }
    for (int i = 0; i < edgeCount; i++)
    {
      List<Point33> quad = new ArrayList<>();
      quad.add(outer.get(i));
      quad.add(outer.get((i + 1) % edgeCount));

      quad.add(inner.get((i + 1) % edgeCount));

      quad.add(inner.get(i));
    }
    mesh.parts = new ArrayList<>();
    Part top = new Part("");
    mesh.parts.add(top);

    Poly poly;
    // Each side polygon runs base i, base i+1, top i+1, top i; with n=4, i=3 gives 3, 0, 4, 7.
    for (int i = edgeCount - 1; i >= 0; i--)
    {
      poly = new Poly();
      top.addPolygon(poly);
      poly.addIndex(i);
      poly.addIndex((i + 1) % edgeCount);

      poly.addIndex(edgeCount + (i + 1) % edgeCount);

      poly.addIndex(edgeCount + i);
    }
    // The top cap lists the top ring forward and the base cap lists the base ring backward, giving
    // the two caps opposite winding.
    poly = new Poly();
    top.addPolygon(poly);
    for (int i = 0; i < edgeCount; i++) {
      poly.addIndex(edgeCount + i);
    }
    poly = new Poly();
    top.addPolygon(poly);
    for (int i = 0; i < edgeCount; i++) {
      poly.addIndex(edgeCount - 1 - i);
    }
    if (flipNormals) {
      for (Poly p : top.polygons)
      {
        String label = STRINGS[15] + String.valueOf(Log.stamp());

        textureIndex = mesh.addFace(p, getPickMatrix(), texture, label, textureIndex, appearances, flipNormals, standardUnitU, antennaFastening, autoUnitUSum, false, null);
      }
    }
    mesh.finish();
    return mesh;
  }

  @Override
  public boolean isSolid()
  {
    return true;
  }

  @Override
  public boolean isSelectable()
  {
    return true;
  }

  @Override
  public boolean isEditable()
  {
    return true;
  }

  @Override
  public int getSerializedSize()
  {
    List<Point33> base = outerRing;
    // An empty or missing ring reports no bytes.
    if (Checks.isEmpty(base)) {
      return 0;
    }
    int points = base.size();

    // For n=4 the size is 1 + 2*(17+28) + 45*4 = 271.
    int chunkSize = 17 + 7 * points;

    chunkSize *= 2;
    chunkSize += 45 * points;

    return 1 + chunkSize;
  }

  @Override
  public boolean writeBuffer(ByteBuffer output)
  {
    List<Point33> basePoints = outerRing;
    int baseCount = basePoints.size();
    RingInfo baseInfo = new RingInfo(basePoints, false);
    // An outline that RingInfo rejects writes nothing and returns false.
    if (!baseInfo.isValid()) {
      return false;
    }
    // The magnitude of the thickness comes first, then the base ring, the top ring and each side
    // quad in getEdgeQuad order.
    output.putFloat(Math.abs(thickness));
    RingInfo.write(output, basePoints);
    RingInfo.write(output, innerRing);
    for (int i = 0; i < baseCount; i++)
    {
      RingInfo.write(output, getEdgeQuad(i, true));
    }
    return true;
  }

  public static String getHelpText()
  {
    List<String> lines = new ArrayList<>();
    // The full help text is the shared lines followed by this class's own lines; the three
    // trailing blanks add trailing newlines after joining.
    lines.addAll(getHelpLinesA());
    lines.add(STRINGS[38]);
    lines.add("");
    lines.add(STRINGS[79]);
    lines.add(STRINGS[151]);
    lines.add(STRINGS[104]);
    lines.add(STRINGS[115]);
    lines.add(STRINGS[137]);
    lines.add(STRINGS[22]);
    lines.add(STRINGS[130]);
    lines.add(STRINGS[29]);
    lines.add("");
    lines.add("");
    lines.add("");
    return String.join("\n", lines);
  }

  public static List<String> getHelpLinesA()
  {
    List<String> lines = new ArrayList<>();
    lines.add(STRINGS[117]);
    lines.add("");
    lines.add(STRINGS[138]);
    lines.add(STRINGS[98]);
    lines.add(STRINGS[58]);
    lines.add(STRINGS[126]);
    lines.add(STRINGS[103]);
    lines.add(STRINGS[8]);
    lines.add(STRINGS[51]);
    lines.add(STRINGS[55]);
    lines.add(STRINGS[143]);
    lines.add(STRINGS[1]);
    lines.add(STRINGS[11]);
    lines.add(STRINGS[141]);
    lines.add(STRINGS[124]);
    lines.add(STRINGS[139]);
    lines.add(STRINGS[150]);
    lines.add(STRINGS[85]);
    lines.add(STRINGS[101]);
    lines.add(STRINGS[144]);
    lines.add(STRINGS[25]);
    lines.add(STRINGS[70]);
    lines.add(STRINGS[95]);
    lines.add(STRINGS[136]);
    lines.add(STRINGS[93]);
    lines.add(STRINGS[105]);
    lines.add(STRINGS[119]);
    lines.add(STRINGS[45]);
    lines.add(STRINGS[104]);
    lines.add(STRINGS[94]);
    lines.add(STRINGS[142]);
    lines.add(STRINGS[21]);
    lines.add(STRINGS[32]);
    lines.add(STRINGS[31]);
    lines.add(STRINGS[19]);
    lines.add(STRINGS[64]);
    lines.add(STRINGS[108]);
    lines.add(STRINGS[86]);
    lines.add(STRINGS[109]);
    lines.add(STRINGS[118]);
    lines.add(STRINGS[133]);
    lines.add(STRINGS[145]);
    lines.add(STRINGS[27]);
    lines.add(STRINGS[59]);
    lines.add(STRINGS[61]);
    lines.add(STRINGS[112]);
    lines.add(STRINGS[44]);
    lines.add(STRINGS[120]);
    lines.add(STRINGS[102]);
    lines.add(STRINGS[129]);
    lines.add(STRINGS[68]);
    lines.add(STRINGS[54]);
    lines.add(STRINGS[56]);
    lines.add(STRINGS[80]);
    lines.add(STRINGS[125]);
    lines.add(STRINGS[66]);
    lines.add(STRINGS[12]);
    lines.add(STRINGS[16]);
    lines.add(STRINGS[52]);
    lines.add(STRINGS[67]);
    lines.add(STRINGS[73]);
    lines.add(STRINGS[48]);
    lines.add(STRINGS[60]);
    lines.add(STRINGS[33]);
    lines.add(STRINGS[50]);
    lines.add(STRINGS[65]);
    lines.add(STRINGS[97]);
    lines.add(STRINGS[99]);
    lines.add(STRINGS[50]);
    lines.add(STRINGS[35]);
    lines.add("");
    return lines;
  }

  public static List<String> getHelpLinesB()
  {
    List<String> lines = new ArrayList<>();
    lines.add(STRINGS[5]);
    lines.add("");
    lines.add(STRINGS[43]);
    lines.add(STRINGS[76]);
    lines.add(STRINGS[9]);
    lines.add(STRINGS[28]);
    lines.add(STRINGS[111]);
    lines.add(STRINGS[122]);
    lines.add(STRINGS[81]);
    lines.add(STRINGS[26]);
    lines.add(STRINGS[0]);
    lines.add(STRINGS[121]);
    lines.add(STRINGS[42]);
    lines.add(STRINGS[140]);
    lines.add(STRINGS[30]);
    lines.add(STRINGS[128]);
    lines.add(STRINGS[84]);
    lines.add(STRINGS[46]);
    lines.add(STRINGS[83]);
    lines.add(STRINGS[97]);
    lines.add(STRINGS[24]);
    lines.add(STRINGS[116]);
    lines.add(STRINGS[135]);
    lines.add(STRINGS[33]);
    lines.add(STRINGS[50]);
    lines.add(STRINGS[78]);
    lines.add(STRINGS[6]);
    lines.add(STRINGS[131]);
    lines.add(STRINGS[97]);
    lines.add(STRINGS[36]);
    lines.add(STRINGS[87]);
    lines.add(STRINGS[116]);
    lines.add(STRINGS[10]);
    lines.add(STRINGS[77]);
    lines.add(STRINGS[23]);
    lines.add(STRINGS[63]);
    lines.add(STRINGS[33]);
    lines.add(STRINGS[110]);
    lines.add(STRINGS[92]);
    lines.add(STRINGS[50]);
    lines.add(STRINGS[3]);
    lines.add("");
    return lines;
  }

  @Override
  public List<PlanarPoint> getPlanarPoints()
  {
    List<PlanarPoint> result = new ArrayList<>();
    Matrix3 world = getTransform();

    for (Point33 top : outerRing)
    {
      Point33 localCopy = new Point33(top);
      world.transform(localCopy);

      // Only x and z of each transformed point are kept; base points come first and then top
      // points, so positions match vertex indices.
      result.add(new PlanarPoint(localCopy.x, localCopy.z));
    }
    for (Point33 bottom : innerRing)
    {
      Point33 localCopy = new Point33(bottom);
      world.transform(localCopy);

      result.add(new PlanarPoint(localCopy.x, localCopy.z));
    }
    return Points.copyOf(result);
  }

  @Override
  public Matrix3 getFrame()
  {
    return frame;
  }

  @Override
  public void setFrame(Matrix3 frame)
  {
    // The inverse is recomputed right after the frame is copied so the two never disagree.
    this.frame.set(frame);

    inverseFrame.set(this.frame);
    inverseFrame.invert();

    // The applied transform is frame multiplied by baseFrame; a copy is used so the stored frame
    // is not changed by the multiplication.
    Matrix3 world = new Matrix3(this.frame);
    world.mul(baseFrame);

    applyTransform(world);
  }

  @Override
  public boolean usesSharedFrame()
  {
    return false;
  }
}
