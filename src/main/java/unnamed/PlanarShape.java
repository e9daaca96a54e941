package unnamed;

import c.DoublePoint;
import c.FloatPoint;
import geometry.Matrix4;
import geometry.Point3;
import geometry.Range;
import geometry.Vector3;

import d.Localized;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import javax.imageio.ImageIO;

import org.apache.logging.log4j.Logger;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

public class PlanarShape extends Origin {
   // Type identifier of this shape
   public static final int TYPE_ID = 3504;
   // Controls how large the handles are relative to the size of the shape
   private static final float HANDLE_RATIO = 0.15F;
   // Number of segments to divide the perimeter into
   public static final int SEGMENTS = 32;
   private static final String KIND_NAME;
   // Keys kept only on the reversed end
   private static final Map<String, String> passThroughKeys;
   // Keys renamed on the forward end and dropped on the reversed end
   private static final Map<String, String> keyReplacements;
   public static final String KIND_FLAT;
   public static final String KIND_BOX;
   // List of outline points
   private List<FloatPoint> outline = new ArrayList<>();
   // Outline computed from the control points
   private List<FloatPoint> boundary = new ArrayList<>();
   // Surface used for distance queries
   private Surface surface;
   // Length along the U axis
   private double lengthU;
   // Length along the V axis
   private double lengthV;
   // Reference to the cap
   private CapShape cap = null;
   // Name read from the help info, used when no name is set
   private String cachedName = null;
   private static volatile int[] parameterSwitchMap;
   private static final String[] strings;

   @Override
   public List<FloatPoint> getOutline() {
      return this.outline;
   }

   @Override
   public List<FloatPoint> getBoundary() {
      return this.boundary;
   }

   public PlanarShape() {
   }

   public PlanarShape(AppContext session, Project d) {
      super(session, d);
   }

   @Override
   public void restore(AppContext b, Project d) {
      super.restore(b, d);
   }

   @Override
   public void rebuild(HelpInfo info) {
      int alt = ArcFrame.getMode();
      super.rebuild(info);
      if (this.status == null) {
         return;
      }

      // Remove the current cap
      this.cap = null;
      // Store the bottom vertex
      DoublePoint bot = this.frame.toWorld(0.0, 0.0, -this.sizeZ);
      DoublePoint top = this.frame.toWorld(0.0, 0.0, (double)0.0F);
      build: {
         String kind;
         switch ((kind = this.readString(strings[126])).hashCode()) {
            case 2223296: {
               if (!kind.equals(strings[107])) {
                  break;
               }

               // Create a box cap
               this.cap = new BoxCap(null, this.getAccount());
               ((BoxCap) this.cap).init(this.frame, -this.sizeX / (double)2.0F, -this.sizeY / (double)2.0F, -this.sizeZ, this.sizeX / (double)2.0F, this.sizeY / (double)2.0F, (double)0.0F);
               ((BoxCap) this.cap).configure(new boolean[]{true, true, false, true, false, true});
               this.cap.setEnabled(true);
               this.outline = this.frame.sampleRect((double)0.0F, (double)0.0F, (double)0.0F, this.sizeX, this.sizeY);
               this.surface = new ThreePointSurface(this.outline.get(0), this.outline.get(1), this.outline.get(2));
               if (alt != 0) {
                  break;
               }

               break build;
            }
            default:
               break;
         }

         // Create a round cap
         this.cap = new CurveItem(null, this.getAccount());
         ((CurveItem)this.cap).build(bot, top, (double)0.5F * this.sizeX);
         ((CurveItem)this.cap).configure(new boolean[2]);
         this.cap.update();
         this.cap.setEnabled(true);
         this.outline = Arrays.asList(Polygonizer.sampleCircle(this.frame, (double)0.5F * this.sizeX, 32));
         this.surface = new PolygonSurface(this.outline, false);
      }

      if (this.cap != null) {
         this.cap.setStyleKey(strings[44], false);
         this.cap.setColor(Color.YELLOW, false, false);
         this.cap.setLabel(strings[147]);
      }

      // Extract the original name from the status
      String label = (String)this.status.get(strings[23]);
      // Check if the label has not been overridden
      if (this.getName() == null || "".equals(this.getName())) {
         this.applyName(label, false);
      }

      // Cache the name for the empty case
      this.cachedName = label;
   }

   @Override
   public PropertySet createProperties() {
      PropertySet props = new PropertySet();
      fillProperties(props, -1, this.getKindName(), this.frame, this.sizeX, this.sizeY, this.localFrame, this.getAccount());
      Origin parent = Settings.findParent(this);
      Camera offset = parent != null ? parent.getFrameAt(1) : null;
      // Offsets need both frames
      if (offset == null || this.localFrame == null) {
         return props;
      } else {
         DoublePoint from = !this.isReversed() ? offset.getOrigin() : this.localFrame.getOrigin();
         DoublePoint to = !this.isReversed() ? this.localFrame.getOrigin() : offset.getOrigin();
         Camera base = !this.isReversed() ? parent.frame : this.frame;
         Vector3 path = GeometryUtil.direction(from, to);
         path = base.rotate(path.x, path.y, path.z);
         // Offset along the X axis of the base frame
         double nx = Math.abs(path.x);
         // Offset along the Y axis of the base frame
         double ly = Math.abs(path.y);
         props.putEntry(TitleKeyParser.lookup(strings[88], -1, -1, false, false, false, false, false), nx);
         props.putEntry(TitleKeyParser.lookup(strings[63], -1, -1, false, false, false, false, false), ly);
         return props;
      }
   }

   @Override
   public double getClearance() {
      if (this.localFrame != null && this.frame != null) {
         Origin parent = Settings.findParent(this);
         if (parent == null) {
            return (double)0.0F;
         } else {
            Camera offset = parent != null ? parent.getFrameAt(1) : null;
            if (offset == null) {
               return (double)0.0F;
            } else {
               DoublePoint from = !this.isReversed() ? offset.getOrigin() : this.localFrame.getOrigin();
               DoublePoint to = !this.isReversed() ? this.localFrame.getOrigin() : offset.getOrigin();
               Camera base = !this.isReversed() ? parent.frame : this.frame;
               Vector3 path = GeometryUtil.direction(from, to);
               path = base.rotate(path.x, path.y, path.z);
               // Offset along the Z axis of the base frame
               double nz = Math.abs(path.z);
               // Scaled clearance, capped by the settings
               double clearance = Math.min(Settings.clearanceFactor * nz, Settings.clearanceLimit);
               return clearance;
            }
         }
      } else {
         return (double)0.0F;
      }
   }

   @Override
   public boolean canSelect(FilterSettings set, Viewport vn) {
      return !this.isLocked();
   }

   @Override
   public boolean pick(FilterSettings set, Viewport vn, MapEvent dg, int x, int y, DoublePoint home, boolean insert, Document cl) {
      int alt = ArcFrame.getMode();
      // Whether the pick changed the shape
      boolean dirty = false;
      ViewState current = new ViewState(vn);
      // View mode of the viewport
      int flag = current.mode;
      // Measure against the active view if it exists, otherwise use the local frame
      Camera from = current.isActive() ? current.frameFor(this) : this.localFrame;
      // Create a projection pair to measure against the given points
      ProjectionPair pp = new ProjectionPair(vn, new Range(x, y), new Range(dg.endX, dg.endY), this.getAccount());
      // Calculate the intersection start point
      DoublePoint start = pp.getStartTransform();
      // Calculate the intersection end point
      DoublePoint end = pp.getEndTransform();

      picking: {
         switch (flag) {
            case 2: {
               String kind;
               switch ((kind = this.readString(strings[126])).hashCode()) {
                  case 2223296:
                     if (!kind.equals(strings[107])) {
                        break picking;
                     }

                     dirty = this.pickBox(set, from, start, end, false);
                     if (alt != 0) {
                        break;
                     }

                     break picking;
                  default:
                     break;
               }

               if (alt != 0) {
                  break;
               }

               break picking;
            }
            default:
               break;
         }

         String kind;
         switch ((kind = this.readString(strings[126])).hashCode()) {
            case 2223296:
               if (!kind.equals(strings[107])) {
                  dirty = this.pickCurve(set, from, start, end);
                  break;
               }

               dirty = this.pickBox(set, from, start, end, set.options != null && set.options.enabled);
               if (alt != 0) {
                  dirty = this.pickCurve(set, from, start, end);
               }
               break;
            default:
               dirty = this.pickCurve(set, from, start, end);
               break;
         }
      }

      if (dirty) {
         // Notify the listeners that the state changed
         this.notifyListeners();
         // Force the surface to be rebuilt
         this.resetCache();
         // Adjust the frame to the new location
         this.updateGeometry();
      }

      return dirty;
   }

   @Override
   public Handle[] getHandles(Viewport vn) {
      return HandleTypes.DEFAULT;
   }

   @Override
   public void updateGeometry() {
      super.updateGeometry();
      int test = ArcFrame.getMode();
      this.localFrame = null;
      this.boundary = null;
      if (this.points != null && this.computed) {
         Vector3 normal = PolygonCenter.normalOf(this.points);
         FloatPoint mid;
         Vector3 uVec;
         Vector3 vVec;
         axes: {
            String kind;
            switch ((kind = this.readString(strings[126])).hashCode()) {
               case 2223296: {
                  if (!kind.equals(strings[105])) {
                     break;
                  }

                  if (this.points.size() != 4) {
                     return;
                  }

                  this.lengthU = GeometryUtil.distance(this.points.get(0), this.points.get(1));
                  this.lengthV = GeometryUtil.distance(this.points.get(1), this.points.get(2));
                  mid = GeometryUtil.midpointOf(this.points.get(0), this.points.get(2));
                  Point3 edgeU = GeometryUtil.edgeVector(this.points.get(0), this.points.get(1));
                  Point3 edgeV = GeometryUtil.edgeVector(this.points.get(1), this.points.get(2));
                  uVec = GeometryUtil.orientedAxis(edgeU, normal, false);
                  uVec.normalize();
                  vVec = GeometryUtil.orientedAxis(edgeV, normal, false);
                  vVec.normalize();
                  break axes;
               }
               default:
                  break;
            }

            if (this.points.size() <= 2) {
               return;
            }

            mid = new FloatPoint(CircleMath.circleCenter(this.points.get(0), this.points.get(1), this.points.get(2)));
            this.lengthU = (double)2.0F * GeometryUtil.distance(mid, this.points.get(0));
            this.lengthV = this.lengthU;
            uVec = GeometryUtil.orientedAxis(this.frame.getAxisX(), normal, false);
            uVec.normalize();
            vVec = GeometryUtil.orientedAxis(this.frame.getAxisY(), normal, false);
            vVec.normalize();
         }

         this.localFrame = new Camera();
         this.localFrame.setOrigin((Tuple3f) mid);
         this.localFrame.setAxes(uVec, vVec, false, false);
         String kind;
         switch ((kind = this.readString(strings[126])).hashCode()) {
            case 2223296:
               if (!kind.equals(strings[107])) {
                  this.boundary = Arrays.asList(Polygonizer.sampleCircle(this.localFrame, this.getLengthU() / (double)2.0F, 32));
                  break;
               }

               this.boundary = new ArrayList<FloatPoint>(this.points.stream().map(FloatPoint::new).toList());
               if (test != 0) {
                  this.boundary = Arrays.asList(Polygonizer.sampleCircle(this.localFrame, this.getLengthU() / (double)2.0F, 32));
               }
               break;
            default:
               // Sample the circle through the control points
               this.boundary = Arrays.asList(Polygonizer.sampleCircle(this.localFrame, this.getLengthU() / (double)2.0F, 32));
               break;
         }

         // Update the handle size to be proportional to the new size
         this.handleSize = HANDLE_RATIO * (float)Math.max(this.lengthU, this.lengthV);
         this.updateHandleSize();
      }
   }

   @Override
   public CapShape getSurface() {
      return this.cap;
   }

   @Override
   public void addToScene(BranchGroup bg, Viewport vn, RenderOptions ro) {
      int mode = ArcFrame.getMode();
      int qualityLevel = this.resolveMode(true);
      String route = this.formatLabel(vn.getKey());
      ViewState view = new ViewState(vn);
      // Verify if the view is active
      if (view.isActive()) {
         addShapeGeometry(bg, this.getBoundary(), this.getOutline(), this.frame, vn, Settings.showCaps, false, false, true, this.isFilled(), "", true, this.isHovered(), this.getDetailLevel(), qualityLevel, this.getRenderMode(), -1);
         if (mode == 0) {
            this.addOverlays(bg, vn);
            return;
         }
      }

      String effect = qualityLevel == 1 ? strings[51] : (qualityLevel == 0 ? strings[37] : strings[111]);
      Color foreground = AppearanceCache.colorOf(Viewport.styleFor(SelectionState.UNSELECTED, effect, null, vn));
      // Verify the visibility of the cap item
      if (Settings.showCaps && this.cap != null) {
         SceneNode sn = this.cap.createNode(vn, this).node;
         if (sn != null) {
            bg.addChild(sn);
         }

         Parser.addPolyline(bg, this.getOutline(), foreground, strings[130], true, false, 0.0F, false, vn, this.isHovered(), this.getDetailLevel(), route);
         double size = 0.3 * Math.min(this.getSizeX(), this.getSizeY());
         addFrameMarker(bg, vn, this.frame, size, 1, strings[121], this.getRenderMode(), this.isHovered(), this.getDetailLevel(), route);
      }

      if (this.computed && this.getBoundary() != null && this.getBoundary().size() >= 3) {
         Parser.addPolyline(bg, this.getBoundary(), foreground, effect, true, false, 0.0F, false, vn, this.isHovered(), this.getDetailLevel(), route);
      }

      this.addOverlays(bg, vn);
   }

   @Override
   public void paintOverlay(Viewport viewport, Graphics2D g2d) {
      Color vertexColor = Viewport.colorFor(SelectionState.SELECTED_VERTEX, "", this.getRenderMode(), null, viewport);
      int mode = ArcFrame.getAltMode();
      // Control points as drawable points
      List<DoublePoint> points = sampleOutline(this.points);
      if (!Checks.isEmpty((Collection<?>) points) && this.frame != null && this.getHandleCount() > 1) {
         if (new ViewState(viewport).isActive() || this.isHovered()) {
            // Draw all control points
            int i = 0;
            boolean checkBounds = mode != 0;
            while (true) {
               if (checkBounds) {
                  if (i >= points.size()) {
                     break;
                  }

                  checkBounds = false;
               } else {
                  // Emphasize the active point
                  int size = i != this.getActiveIndex() ? 6 : 12;
                  Composite composite = i != this.getActiveIndex() ? AppearanceCache.ALPHA_HALF : AppearanceCache.ALPHA_LOW;
                  // Draw the control point
                  PointRenderer.drawPoint(points.get(i), size, viewport, g2d, this.getRenderMode(), vertexColor, true, true, composite, false);
                  ++i;
                  checkBounds = true;
               }
            }
         }

         this.paintHandles(viewport, g2d);
         return;
      }

      this.paintHandles(viewport, g2d);
   }

   @Override
   public List<String> getTags() {
      return super.getTags();
   }

   @Override
   public void setTags(List<String> tags, ProgressReporter monitor) {
      super.setTags(tags, monitor);
      this.rebuild((HelpInfo)null);
      this.updateGeometry();
      this.rebuildView();
   }

   @Override
   public int getTypeId() {
      return TYPE_ID;
   }

   @Override
   public double distanceTo(double x, double y, double z) {
      int mode = ArcFrame.getMode();
      // Current reference frame
      Camera ref = this.computed ? this.localFrame : this.frame;
      double delta = Double.POSITIVE_INFINITY;

      String kind;
      switch ((kind = this.readString(strings[126])).hashCode()) {
         case 2223296: {
            if (!kind.equals(strings[107])) {
               delta = Math.abs(CircleMath.distanceToRim(ref.projectX(x, y, z), ref.projectY(x, y, z), (double)0.0F, (double)0.0F, this.getLengthU() / (double)2.0F));
               break;
            }

            // Evaluate the active surface
            Surface active = this.computed && this.alternateSurface != null ? this.alternateSurface : this.surface;
            if (active != null && active.isReady()) {
               delta = active.distance(x, y, z);
               if (mode != 0) {
                  delta = Math.abs(CircleMath.distanceToRim(ref.projectX(x, y, z), ref.projectY(x, y, z), (double)0.0F, (double)0.0F, this.getLengthU() / (double)2.0F));
               }
            }
            break;
         }
         default:
            // Distance from the point to the rim of the disk
            delta = Math.abs(CircleMath.distanceToRim(ref.projectX(x, y, z), ref.projectY(x, y, z), (double)0.0F, (double)0.0F, this.getLengthU() / (double)2.0F));
            break;
      }

      // Check the cap
      if (this.cap != null) {
         double candidate = this.cap.getDistance(x, y, z);
         // Keep the smaller distance
         if (Math.abs(candidate) < Math.abs(delta)) {
            delta = candidate;
         }
      }

      return delta;
   }

   @Override
   public Orientation collectBounds() {
      Orientation aabb = new Orientation();
      // Include the bounds from the cap
      if (this.cap != null) {
         aabb.merge(this.cap.getBounds());
      }

      // Include the bounds from the outline
      if (!Checks.isEmpty((Collection<?>) this.getBoundary())) {
         aabb.merge(PointFinder.bounds(this.getBoundary()));
      }

      return aabb;
   }

   @Override
   public List<DoublePoint> getSnapPoints(DoublePoint hint) {
      return null;
   }

   @Override
   public String getName() {
      return Checks.isEmpty(this.names) ? (this.cachedName != null ? this.cachedName : "") : this.names[0];
   }

   @Override
   public int getLayer() {
      int val = this.matchIndex(TitleKeyParser.toCode(strings[66]));
      if (val != 1) {
         return val;
      }

      val = this.matchIndex(TitleKeyParser.toCode(strings[127]));
      if (val != 1) {
         return val;
      }

      val = this.matchIndex(TitleKeyParser.toCode(strings[115]));
      if (val != 1) {
         return val;
      }

      val = this.matchIndex(TitleKeyParser.toCode(strings[56]));
      if (val != 1) {
         return val;
      }

      val = this.matchIndex(TitleKeyParser.toCode(strings[104]));
      if (val != 1) {
         return val;
      }

      val = this.matchIndex(TitleKeyParser.toCode(strings[106]));
      if (val != 1) {
         return val;
      }

      val = this.matchIndex(TitleKeyParser.toCode(strings[28]));
      if (val != 1) {
         return val;
      }

      return 1;
   }

   @Override
   public String getDescription() {
      return super.getDescription();
   }

   @Override
   @Deprecated
   public String getKind() {
      String test = this.readString(strings[93]);
      if (test != null && strings[35].equalsIgnoreCase(test)) {
         return strings[68];
      } else {
         test = this.readString(strings[126]);
         if (strings[15].equalsIgnoreCase(test)) {
            return strings[49];
         } else {
            return strings[107].equalsIgnoreCase(test) ? strings[107] : this.getKindName();
         }
      }
   }

   @Override
   public Date getStartDate() {
      return this.isPlaced() && this.isReversed() ? new Date() : null;
   }

   @Override
   public Date getEndDate() {
      return this.isPlaced() && !this.isReversed() ? new Date() : null;
   }

   public boolean isReversed() {
      return this.getSourcePath().endsWith(strings[61]);
   }

   @Override
   protected TitleKeyParser mapKey(TitleKeyParser parser) {
      if (parser == null) {
         return null;
      } else {
         // Evaluate if the order has flipped
         boolean flip = this.isReversed();
         // Check if this property has been renamed
         String replacement = keyReplacements.get(parser.key);
         // Use the replacement instead if possible
         TitleKeyParser output;
         if (replacement != null) {
            output = !flip ? new TitleKeyParser(parser.input.replace(parser.key, replacement)) : null;
         } else if (passThroughKeys.containsKey(parser.key)) {
            output = !flip ? null : parser;
         } else {
            output = parser;
         }

         return output == null ? null : output;
      }
   }

   @Override
   public String getLabel() {
      Origin parent = Settings.findParent(this);
      // Get the label from this entity
      String child = this.getLabelText();
      // Get the label from the parent
      String parentValue = parent != null ? parent.getLabelText() : null;
      // Flag for swapping the order
      boolean flip = this.isReversed();
      // Pass to the join function
      return joinText(child, parentValue, flip, strings[40]);
   }

   @Override
   public String getNote() {
      boolean flip = this.isReversed();
      int test = ArcFrame.getAltMode();
      Origin parent = Settings.findParent(this);
      String startText = null;
      String endText = null;
      if (flip) {
         startText = this.getNoteText();
         endText = parent != null ? parent.getNoteText() : null;
      } else {
         startText = parent != null ? parent.getNoteText() : null;
         endText = this.getNoteText();
      }

      if (startText == null && endText == null) {
         return null;
      } else if ("".equals(startText) && "".equals(endText)) {
         return "";
      } else {
         // Holds the final string for the field
         String note = !Checks.isBlank(startText) ? startText : "";

         if (!Checks.isBlank(endText)) {
            // Put the second note below the first one
            if (!Checks.isBlank(note)) {
               note = note + "\n" + endText;
               if (test != 0) {
                  return note;
               }
            }

            note = endText;
         }

         return note;
      }
   }

   @Override
   public String getSummary() {
      Origin parent = Settings.findParent(this);
      // Flag for swapping the order
      boolean flip = this.isReversed();
      // Get the summary from this entity
      String child = this.getSummaryPart();
      // Get the summary from the parent
      String parentValue = parent != null ? parent.getSummaryPart() : null;
      // Pass to the join function
      return joinText(child, parentValue, flip, "");
   }

   private static String joinText(String child, String parent, boolean flip, String separator) {
      // Order the two texts
      String first = null;
      String second = null;
      if (flip) {
         first = child;
         second = parent;
      } else {
         first = parent;
         second = child;
      }

      if (first == null && second == null) {
         return null;
      } else if ("".equals(first) && "".equals(second)) {
         return "";
      } else {
         // Replace blank parts with empty text
         if (Checks.isBlank(first)) {
            first = "";
         }

         if (Checks.isBlank(second)) {
            second = "";
         }

         return first + separator + second;
      }
   }

   @Override
   @Localized
   public String getCategory() {
      return strings[83];
   }

   @Override
   @Localized
   public String getIconKey() {
      String kind;
      switch ((kind = this.getKind()).hashCode()) {
         case -966519004:
            if (!kind.equals(strings[91])) {
               break;
            }

            return Messages.get(strings[52], new Object[0]);
         case 2196294:
            if (!kind.equals(strings[49])) {
               break;
            }

            return Messages.get(strings[72], new Object[0]);
         case 2223296:
            if (!kind.equals(strings[107])) {
               break;
            }

            return Messages.get(strings[65], new Object[0]);
         default:
            break;
      }

      return Messages.get(strings[119], new Object[0]);
   }

   @Override
   public PropertySet describeInto(String name, PropertySet baseProps) {
      // Verify a frame is assigned
      if (this.frame == null) {
         return null;
      } else {
         // Base properties to modify
         PropertySet props = super.describeInto(name, baseProps);
         // Get the export payload from the generated properties
         Payload ex = (Payload)props.get(strings[136]);
         // Enable the exporter
         ex.enabled = true;
         // Output folder named after the entity id
         Path outputFolder = this.app.getContext().getDirectory().resolve(Long.toString(this.getId()));
         ex.directory = outputFolder;
         ex.exportFormat = strings[6];
         ex.outputFile = outputFolder;
         // Clone the frame since the object must be moved by half the height
         Camera offset = new Camera(this.frame);
         offset.moveTo((Tuple3d) this.frame.toWorld((double)0.0F, (double)0.0F, -0.5 * this.sizeZ));
         ex.setFrame(offset);
         ex.setTransform(offset, this.getAccount());
         // Apply the offsets from the settings
         ex.setOffsetX(Settings.xOffset);
         ex.setOffsetY(Settings.yOffset);
         ex.setOffsetZ(Settings.zOffset);
         // Set the scale
         ex.setScale(Settings.scale);
         ex.flagA = true;
         ex.flagB = this.isTextured() ? Settings.texturedValue : false;
         ex.valueA = Settings.frontValue;
         ex.valueB = Settings.backValue;
         ex.valueC = Settings.extraValue;
         ex.mode = 2;
         return props;
      }
   }

   @Override
   public boolean rebuildPoints() {
      int min = ArcFrame.getMode();
      if (this.frame == null) {
         return false;
      } else {
         Camera ref = this.getFrameView();
         if (ref == null) {
            return false;
         } else {
            sampling: {
               String kind;
               switch ((kind = this.readString(strings[126])).hashCode()) {
                  case 2223296:
                     if (!kind.equals(strings[107])) {
                        break;
                     }

                     this.points = ref.sampleRect((double)0.0F, (double)0.0F, (double)0.0F, this.sizeX, this.sizeY);
                     if (min != 0) {
                        break;
                     }

                     break sampling;
                  default:
                     break;
               }

               // Calculate the radius based on the width
               double radius = (double)0.5F * this.sizeX;
               this.points = new ArrayList<>();
               // Three points 120 degrees apart, angles in radians
               double angle1 = (double)0.0F;
               this.points.add(new FloatPoint(ref.toWorld(radius * Math.cos(angle1), radius * Math.sin(angle1), (double)0.0F)));
               angle1 = 2.0943951023931953;
               this.points.add(new FloatPoint(ref.toWorld(radius * Math.cos(angle1), radius * Math.sin(angle1), (double)0.0F)));
               angle1 = 4.1887902047863905;
               this.points.add(new FloatPoint(ref.toWorld(radius * Math.cos(angle1), radius * Math.sin(angle1), (double)0.0F)));
            }

            this.computed = true;
            this.updateGeometry();
            this.fitToImage();
            this.updateGeometry();
            this.state = this.defaultState;
            this.computed = true;
            this.setDirty(true);
            return true;
         }
      }
   }

   @Override
   public boolean fitToImage() {
      int test = ArcFrame.getAltMode();
      if (!this.isPlaced()) {
         return false;
      } else if (this.localFrame == null) {
         return false;
      } else {
         ImageSource image = this.getImageSource();
         if (image == null) {
            return false;
         } else {
            // Frame used for the projection
            Camera ref = this.getFrameView();
            // Reference to the input image
            BufferedImage source = null;
            // Retrieve the image file path
            String path = image.path;
            if (path != null) {
               try {
                  source = ImageIO.read(new File(path));
               } catch (IOException ex) {
                  Log.logger.error(strings[81] + path);
               }
            }

            if (source == null) {
               return false;
            } else {
               int width = source.getWidth();
               // Scale factor for the input image
               double scale = image.physicalWidth / width;
               // Points extracted from the image
               List scanLine;
               String kind = this.readString(strings[126]);
               if (kind.hashCode() == 2223296 && kind.equals(strings[107])) {
                  // Range of the trace area on the target plane
                  Range rectangle = new Range(this.sizeX + (double)2.0F * Settings.padding, this.sizeY + (double)2.0F * Settings.padding);
                  scanLine = Tracer.traceRect(source, scale, ref, Settings.samplingRate, null, rectangle, null);
               } else {
                  // Add the padding to the radius
                  double radius = (double)0.5F * this.sizeX + Settings.padding;
                  scanLine = Tracer.traceCircle(source, scale, ref, Settings.samplingRate, null, radius, (double)0.0F);
               }

               if (Checks.isEmpty((Collection<?>) scanLine)) {
                  return false;
               } else {
                  LineFit best = LineFit.fit(scanLine, Defaults.fitTolerance, true);
                  if (best.residual > 1.0E-5 || best.center == null) {
                     return false;
                  } else {
                     // Track the modified points
                     List<FloatPoint> newPoints = new ArrayList<FloatPoint>();
                     Iterator<geometry.Point33> iterator = this.points.iterator();
                     boolean checkNext = test != 0;
                     while (true) {
                        if (checkNext) {
                           if (!iterator.hasNext()) {
                              break;
                           }

                           checkNext = false;
                           continue;
                        }

                        geometry.Point33 origin = iterator.next();
                        // Project the control point onto the fitted result
                        DoublePoint nearest = GeometryUtil.projectPoint(best.origin, best.center, origin, best.center);
                        if (nearest == null) {
                           return false;
                        }

                        newPoints.add(new FloatPoint(nearest));
                        checkNext = true;
                     }

                     this.points = new ArrayList<>(newPoints);
                     this.updateGeometry();
                     this.state = this.defaultState;
                     this.computed = true;
                     this.setDirty(true);
                     this.resetCache();
                     return true;
                  }
               }
            }
         }
      }
   }

   @Override
   public int findVertex(int x, int y, Viewport vn, DoublePoint worldPoint, double threshold) {
      if (Checks.isEmpty((Collection<?>) this.points)) {
         return -1;
      } else {
         // Control points as drawable points
         List<DoublePoint> loc = sampleOutline(this.points);
         // Find the closest point
         return VertexPicker.findNearest(x, y, loc, null, vn, threshold);
      }
   }

   @Override
   public PropertySet saveState() {
      int alt = ArcFrame.getMode();
      PropertySet data = super.saveState();
      List<FloatPoint> copy = new ArrayList<FloatPoint>(this.points.size());
      Iterator<geometry.Point33> iterator = this.points.iterator();
      boolean checkNext = alt == 0;

      while (true) {
         if (checkNext) {
            if (!iterator.hasNext()) {
               break;
            }

            checkNext = false;
            continue;
         }

         // Copy the next point
         geometry.Point33 p = iterator.next();
         copy.add(new FloatPoint(p));
         checkNext = true;
      }

      data.put(strings[17], copy);
      CapInfo cap = this.getCapInfo();
      if (cap != null) {
         data.put(strings[74], this.indexOf(cap.getCount()));
      }

      return data;
   }

   @Override
   public void applyMatch(MatchContext ke, Matrix4 matrix) {
      if (matrix != null && ke != null) {
         ArrayList groups = (ArrayList)ke.get(strings[94]);
         if (groups == null) {
            return;
         }

         // Get the active index
         int index = ke.getInt(strings[143], -1);
         MapEvent dg = ke.getEvent();
         if (ke.getFrame() == null) {
            return;
         }

         // Process the points and store the output in this entity
         if (Link.applyTo(groups, matrix, index, -1, !dg.released, null, this.points)) {
            this.resetCache();
            this.updateGeometry();
            this.notifyListeners();
         }

      }
   }

   @Override
   public boolean hasGeometry() {
      return this.frame != null;
   }

   @Override
   public Camera getTransform() {
      return this.frame;
   }

   @Override
   public boolean loadFrom(DataInputStream in, String key, String realm) {
      try {
         super.loadFrom(in, key, realm);
      } catch (Exception e) {
         throw rethrow(wrapException(e));
      }

      String code = key != null ? key : strings[62];
      code.trim().toLowerCase();
      // Update the generated geometry
      try {
         this.rebuild((HelpInfo)null);
         this.updateGeometry();
         this.rebuildView();
         return true;
      } catch (Exception ex) {
         Log.logger.debug(Log.stackTrace(ex));
         return false;
      }
   }

   @Override
   public Map<Column, String> getPropertyLabels() {
      // Get the map from the base class
      Map<Column, String> labels = super.getPropertyLabels();
      labels.put(Parameter.CENTER_X, strings[110]);
      labels.put(Parameter.CENTER_Y, strings[142]);
      labels.put(Parameter.CENTER_Z, strings[124]);
      labels.put(Parameter.LENGTH_U, strings[3]);
      labels.put(Parameter.LENGTH_V, strings[120]);
      labels.put(Parameter.DIR_X_X, strings[0]);
      labels.put(Parameter.DIR_X_Y, strings[102]);
      labels.put(Parameter.DIR_X_Z, strings[55]);
      labels.put(Parameter.DIR_Y_X, strings[46]);
      labels.put(Parameter.DIR_Y_Y, strings[12]);
      labels.put(Parameter.DIR_Y_Z, strings[99]);
      labels.put(Parameter.DIR_Z_X, strings[32]);
      labels.put(Parameter.DIR_Z_Y, strings[114]);
      labels.put(Parameter.DIR_Z_Z, strings[108]);
      return labels;
   }

   @Override
   public Map<Column, String> getPropertyValues() {
      Map<Column, String> results = super.getPropertyValues();
      // Account for converting vectors and locations
      Account conv = this.getAccount();
      Camera start = this.getFrameAt(1);
      if (start != null) {
         // Origin in display units
         DoublePoint center = conv.toDisplay(start.getPosition(), true);
         Point3 xAxis = start.getAxisX();
         Point3 yAxis = start.getAxisY();
         Point3 zAxis = start.getAxisZ();
         // Axes in display units
         Vector3 ex = conv.toDisplayDirection(xAxis, true);
         Vector3 ey = conv.toDisplayDirection(yAxis, true);
         Vector3 ez = conv.toDisplayDirection(zAxis, true);
         PropertyFormat.putFormatted(BaseParameter.CENTER_X, center.x, results);
         PropertyFormat.putFormatted(BaseParameter.CENTER_Y, center.y, results);
         PropertyFormat.putFormatted(BaseParameter.CENTER_Z, center.z, results);
         PropertyFormat.putFormatted(Parameter.LENGTH_U, this.lengthU, results);
         PropertyFormat.putFormatted(Parameter.LENGTH_V, this.lengthV, results);
         PropertyFormat.putFormatted(Parameter.DIR_X_X, ex.x, results);
         PropertyFormat.putFormatted(Parameter.DIR_X_Y, ex.y, results);
         PropertyFormat.putFormatted(Parameter.DIR_X_Z, ex.z, results);
         PropertyFormat.putFormatted(Parameter.DIR_Y_X, ey.x, results);
         PropertyFormat.putFormatted(Parameter.DIR_Y_Y, ey.y, results);
         PropertyFormat.putFormatted(Parameter.DIR_Y_Z, ey.z, results);
         PropertyFormat.putFormatted(Parameter.DIR_Z_X, ez.x, results);
         PropertyFormat.putFormatted(Parameter.DIR_Z_Y, ez.y, results);
         PropertyFormat.putFormatted(Parameter.DIR_Z_Z, ez.z, results);
      }

      return results;
   }

   @Override
   public String getVertexKind() {
      Vector3 normal = this.getNormal();
      if (normal == null) {
         // Default output for unlocated entity
         return "";
      } else {
         return normal.y > 0.9999 ? strings[73] : (normal.y < -0.9999 ? strings[129] : strings[59]);
      }
   }

   @Override
   public Stream<Column> getPropertyKeys() {
      return Stream.concat(super.getPropertyKeys(), Stream.of(Parameter.values()));
   }

   @Override
   public Object getProperty(Column key) {
      Parameter param = key.asType(Parameter.class);
      if (param == null) {
         return super.getProperty(key);
      } else {
         int index = switchMap()[param.ordinal()];
         Logger logger = Log.logger;
         logger.error(strings[97] + this.getClass().getSimpleName() + strings[140] + key + "");
         return null;
      }
   }

   @Override
   public boolean setProperty(Column key, Object value, boolean skip) {
      Parameter param = key.asType(Parameter.class);
      if (param == null) {
         return super.setProperty(key, value, skip);
      } else {
         int index = switchMap()[param.ordinal()];
         Logger logger = Log.logger;
         logger.error(strings[16] + this.getClass().getSimpleName() + strings[20] + key + "");
         return false;
      }
   }

   @Override
   public Primitive createShape(boolean swap, boolean nested, double radial, int steps, double yOffset, boolean i, boolean max) {
      return Primitives.fromOutline(this.getBoundary() != null ? this.getBoundary() : this.getOutline(), null);
   }

   public Primitive getPrimitive() {
      Camera ref = this.isPlaced() ? this.getFrameAt(0) : this.getLocalFrameFallback();
      String kind;
      switch ((kind = this.readString(strings[126])).hashCode()) {
         case 2223296:
            if (!kind.equals(strings[107])) {
               break;
            }

            return Primitives.rectangle(ref, this.getLengthU(), this.getLengthV());
         default:
            break;
      }

      return Primitives.circle(ref, this.getLengthU() / (double)2.0F);
   }

   public Primitive getUnionShape() {
      if (!(Settings.findParent(this) instanceof PlanarShape other)) {
         return null;
      } else {
         // Clone to allow for modifications
         Camera ref = new Camera(this.localFrame != null ? this.localFrame : this.frame);
         Camera test = new Camera(other.localFrame != null ? other.localFrame : other.frame);
         // Invert the frame of the other shape
         test.invert();
         String kind;
         switch ((kind = this.readString(strings[126])).hashCode()) {
            case 2223296:
               if (!kind.equals(strings[107])) {
                  break;
               }

               return Primitives.rectangleUnion(ref, this.getLengthU(), this.getLengthV(), test, other.getLengthU(), other.getLengthV(), false);
            default:
               break;
         }

         return Primitives.circleUnion(ref, this.getLengthU() / (double)2.0F, test, other.getLengthU() / (double)2.0F, false);
      }
   }

   public double getLengthU() {
      return this.computed ? this.lengthU : this.sizeX;
   }

   public double getLengthV() {
      return this.computed ? this.lengthV : this.sizeY;
   }

   @Override
   public List<Pair<String, String>> getDetails(String mode) {
      int alt = ArcFrame.getMode();
      Origin parent = Settings.findParent(this);
      this.getKind();
      List<Pair<String, String>> props = new ArrayList<Pair<String, String>>();
      props.add(new Pair<String, String>(strings[145], this.getDisplayName()));
      String var10 = strings[67];
      props.add(new Pair<String, String>(var10, this.readString(var10)));
      var10 = strings[87];
      props.add(new Pair<String, String>(var10, this.readString(var10)));
      props.add(new Pair<String, String>(strings[135], this.getNote()));
      // Calculate the integral profile dimensions
      int height = (int)(1000.0 * this.sizeZ);
      int width = (int)(1000.0 * this.sizeX);
      String profile = height + "" + width;
      props.add(new Pair<String, String>(strings[137], profile));
      String row = this.lookupText(strings[8]);
      if (!this.computed && mode.equals("") || parent != null && !parent.isPlaced() && mode.equals(strings[85])) {
         row = "";
      }

      props.add(new Pair<String, String>(strings[21], row));

      parentRows: {
         switch (mode.hashCode()) {
            case 80: {
               if (!mode.equals("")) {
                  return props;
               }

               props.add(new Pair<String, String>(strings[96], this.getLabelText()));
               props.add(new Pair<String, String>(strings[19], this.lookupText(strings[25])));
               props.add(new Pair<String, String>(strings[89], this.lookupText(strings[128])));
               props.add(new Pair<String, String>(strings[100], this.lookupText(strings[103])));
               props.add(new Pair<String, String>(strings[33], this.lookupText(strings[9])));
               props.add(new Pair<String, String>(strings[29], this.lookupText(strings[7])));
               props.add(new Pair<String, String>(strings[1], this.lookupText(strings[90])));
               props.add(new Pair<String, String>(strings[36], this.lookupText(strings[31])));
               if (alt != 0) {
                  break;
               }

               return props;
            }
            case 2622:
               if (!mode.equals(strings[92])) {
                  return props;
               }

               break;
            case 2044322:
               if (!mode.equals(strings[50])) {
                  return props;
               }

               break parentRows;
            default:
               return props;
         }

         props.add(new Pair<String, String>(strings[13], parent != null ? parent.getLabelText() : ""));
         props.add(new Pair<String, String>(strings[86], parent != null ? parent.lookupText(strings[82]) : ""));
         props.add(new Pair<String, String>(strings[148], parent != null ? parent.lookupText(strings[5]) : ""));
         props.add(new Pair<String, String>(strings[47], parent != null ? parent.lookupText(strings[14]) : ""));
         props.add(new Pair<String, String>(strings[18], parent != null ? parent.lookupText(strings[30]) : ""));
         props.add(new Pair<String, String>(strings[134], parent != null ? parent.lookupText(strings[101]) : ""));
         props.add(new Pair<String, String>(strings[131], parent != null ? parent.lookupText(strings[54]) : ""));
         props.add(new Pair<String, String>(strings[95], parent != null ? parent.lookupText(strings[80]) : ""));
         if (alt == 0) {
            return props;
         }
      }

      if (Settings.isAttached(strings[76], this) || Settings.isAttached(strings[117], this)) {
         props.add(new Pair<String, String>(strings[13], this.getLabel()));
         if (Settings.isAttached(strings[88], this)) {
            props.add(new Pair<String, String>(strings[39], this.lookupText(strings[133])));
         }

         if (Settings.isAttached(strings[63], this)) {
            props.add(new Pair<String, String>(strings[146], this.lookupText(strings[41])));
         }
      }

      return props;
   }

   @Override
   public Intersection intersect(DoublePoint base, Vector3 ray) {
      if (!this.isIntersectable()) {
         return null;
      } else {
         // Only the cap can be hit
         Intersection is = null;
         if (this.cap != null) {
            is = this.cap.hitTest(base, ray);
         }

         return is;
      }
   }

   static int[] switchMap() {
      int[] cached = parameterSwitchMap;
      if (cached != null) {
         return cached;
      }

      int[] map = new int[Parameter.values().length];
      // Constants missing at runtime are skipped
      try {
         map[Parameter.CENTER_X.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         map[Parameter.CENTER_Y.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         map[Parameter.CENTER_Z.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

      try {
         map[Parameter.DIR_X_X.ordinal()] = 6;
      } catch (NoSuchFieldError e) {
      }

      try {
         map[Parameter.DIR_X_Y.ordinal()] = 7;
      } catch (NoSuchFieldError e) {
      }

      try {
         map[Parameter.DIR_X_Z.ordinal()] = 8;
      } catch (NoSuchFieldError e) {
      }

      try {
         map[Parameter.DIR_Y_X.ordinal()] = 9;
      } catch (NoSuchFieldError e) {
      }

      try {
         map[Parameter.DIR_Y_Y.ordinal()] = 10;
      } catch (NoSuchFieldError e) {
      }

      try {
         map[Parameter.DIR_Y_Z.ordinal()] = 11;
      } catch (NoSuchFieldError e) {
      }

      try {
         map[Parameter.DIR_Z_X.ordinal()] = 12;
      } catch (NoSuchFieldError e) {
      }

      try {
         map[Parameter.DIR_Z_Y.ordinal()] = 13;
      } catch (NoSuchFieldError e) {
      }

      try {
         map[Parameter.DIR_Z_Z.ordinal()] = 14;
      } catch (NoSuchFieldError e) {
      }

      try {
         map[Parameter.LENGTH_U.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }

      try {
         map[Parameter.LENGTH_V.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
      }

      parameterSwitchMap = map;
      return map;
   }

   private static Throwable wrapException(Throwable t) {
      return t;
   }

   // Rethrows any throwable without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   static {
      String[] decoded = new String[149];
      int count = 0;
      // Two packed blocks, each a run of length-prefixed segments
      String packed = "";
      int packedLength = "".length();
      char segmentLength = '\u0006';
      int position = -1;
      int key = 126;
      boolean lastBlock = false;
      while (packedLength > 0) {
         position++;
         char[] chars = packed.substring(position, position + segmentLength).toCharArray();
         int index = 0;
         do {
            int mask;
            switch (index % 7) {
               case 0:
                  mask = 45;
                  break;
               case 1:
                  mask = 92;
                  break;
               case 2:
                  mask = 70;
                  break;
               case 3:
                  mask = 97;
                  break;
               case 4:
                  mask = 66;
                  break;
               case 5:
                  mask = 22;
                  break;
               default:
                  mask = 106;
                  break;
            }

            chars[index] = (char)(chars[index] ^ (key ^ mask));
            index++;
         } while (index < chars.length);

         decoded[count++] = new String(chars).intern();
         if ((position += segmentLength) < packedLength) {
            segmentLength = packed.charAt(position);
            continue;
         }

         if (lastBlock) {
            break;
         }

         packed = "";
         packedLength = "".length();
         segmentLength = '\u0007';
         position = -1;
         key = 36;
         lastBlock = true;
      }

      strings = decoded;
      // Reference to the flat variant for this shape
      KIND_FLAT = strings[49];
      // Reference to the box variant for this shape
      KIND_BOX = strings[107];
      KIND_NAME = strings[42];
      passThroughKeys = new HashMap<String, String>();
      passThroughKeys.put(strings[139], strings[132]);
      passThroughKeys.put(strings[77], strings[38]);
      passThroughKeys.put(strings[122], strings[116]);
      passThroughKeys.put(strings[98], strings[10]);
      passThroughKeys.put(strings[34], strings[43]);
      passThroughKeys.put(strings[58], strings[48]);
      passThroughKeys.put(strings[64], strings[2]);
      passThroughKeys.put(strings[109], strings[57]);
      passThroughKeys.put(strings[112], strings[141]);
      passThroughKeys.put(strings[11], strings[123]);
      keyReplacements = new HashMap<String, String>();
      keyReplacements.put(strings[60], strings[125]);
      keyReplacements.put(strings[144], strings[53]);
      keyReplacements.put(strings[70], strings[79]);
      keyReplacements.put(strings[84], strings[4]);
      keyReplacements.put(strings[22], strings[69]);
      keyReplacements.put(strings[113], strings[118]);
      keyReplacements.put(strings[27], strings[24]);
      keyReplacements.put(strings[75], strings[45]);
      keyReplacements.put(strings[71], strings[26]);
      keyReplacements.put(strings[78], strings[138]);
   }
}
