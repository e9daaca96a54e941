/*
 * Maps 3-D direction vectors onto an equirectangular image and turns polygons on the sphere into
 * pixel masks. Longitude runs across the width and grows leftward; latitude runs down the height.
 * Small converters go between angles, pixels, tile coordinates and vectors. For a region,
 * renderRegionMask hands the region's outline to unwrapRing, which samples each edge with
 * greatCirclePath and rasterises the result. computeBounds reuses renderRegionMask to get only the
 * bounds. Results come back as Properties2 maps keyed by entries of KEYS, which the static
 * initializer fills; apart from these constants the class keeps no state.
 */
package unnamed;

import geometry.IntPoint;
import geometry.Matrix4;
import geometry.Point32;
import geometry.Point3;
import geometry.Range;
import geometry.Rect;
import geometry.Vector3;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MapProjection
{

  private static final double DEG_TO_RAD = Math.PI / 180;

  /**
   * Cosine of the largest angle a single path segment may span.
   */
  private static final double COS_ONE_DEGREE;

  /**
   * Threshold on the y component of the endpoint cross product in greatCirclePath; below it the
   * edge is treated as orthogonal and walked in a single step.
   */
  public static final double EPSILON = 1e-5;

  /**
   * Below this magnitude of halfB, the linear case in greatCirclePath stops dividing and takes the
   * whole remaining length.
   */
  private static final double TINY = 1e-10;

  /**
   * Lookup keys of the result property maps.
   */
  private static final String[] KEYS;

  static
  {
    // decode the key table
    String[] keys = new String[18];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '\t';
    int pos = -1;
    int key = 85;
    boolean lastBlock = false;
    for (; packedLength > 0;) {
      pos++;
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int j = 0;
      do {
        int mix;
        switch (j % 7) {
          case 0:
            mix = 107;
            break;
          case 1:
            mix = 47;
            break;
          case 2:
            mix = 1;
            break;
          case 3:
            mix = 15;
            break;
          case 4:
            mix = 4;
            break;
          case 5:
            mix = 60;
            break;
          default:
            mix = 32;
            break;
        }
        chars[j] = (char) (chars[j] ^ (key ^ mix));
        j++;
      } while (j < chars.length);
      keys[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      if (lastBlock) {
        break;
      }
      // switch to the second block
      packed = "";
      packedLength = ""
          .length();
      chunkLength = '\f';
      pos = -1;
      key = 110;
      lastBlock = true;
    }
    KEYS = keys;
    // cos(π/180), about 0.99985; greatCirclePath squares it when sizing steps so each spans
    // roughly one degree.
    COS_ONE_DEGREE = Math.cos(DEG_TO_RAD);
  }

  /**
   * Returns a fresh Range holding fractional pixel coordinates, with no rounding and no clamping
   * to the image size.
   */
  public static Range toPixel(Range pos, int imgW, int imgH)
  {
    Range range = new Range();
    toPixelInto(pos, imgW, imgH, range);
    return range;
  }

  private static void toPixelInto(Range pos, int imgW, int imgH, Range target)
  {
    projectLonLat(pos.x, pos.y, imgW, imgH, true, target);
  }

  /**
   * Wraps lon into [0, 2π) and maps it to w = imgW·(1 − wl/2π), so longitude grows leftward.
   * Example: imgW = 360, lon = π/2 gives w = 270; imgH = 180, lat = π/4 gives h = 45. Only h is
   * floored at 0. With clamp false, the truncated count of full turns, (int)(lon/2π), is
   * subtracted from w.
   */
  private static void projectLonLat(double lon, double lat, int imgW, int imgH, boolean clamp, Range target)
  {
    double wl = lon % (2 * Math.PI);
    if (wl < 0) wl += (2 * Math.PI);
    double w = imgW * (1 - wl / (2 * Math.PI));
    if (!clamp) w -= (int) (lon / (2 * Math.PI));
    double h = Math.max(imgH * (0.5 - lat / Math.PI), 0);
    // h = 0 at lat = Math.PI / 2
    target.set(w, h);
  }

  public static IntPoint toPixelPoint(Range pos, int imgW, int imgH)
  {
    IntPoint newPoint = new IntPoint();
    toClampedPixel(pos.x, pos.y, imgW, imgH, newPoint);
    return newPoint;
  }

  /**
   * Rounds the projected point and clamps each axis into the image. Example: w = 359.6 with imgW =
   * 360 rounds to 360 and is pulled back to 359.
   */
  public static void toClampedPixel(double lon, double lat, int imgW, int imgH, IntPoint target)
  {
    Range wc = new Range();
    projectLonLat(lon, lat, imgW, imgH, true, wc);
    // avoid off-cliff rounding on edge (W-1, W), (H-1, H)
    target.x = (int) Math.round(wc.x);
    if (target.x >= imgW) { target.x = imgW - 1; }
    if (target.x < 0) { target.x = 0; }
    target.y = (int) Math.round(wc.y);
    if (target.y >= imgH) { target.y = imgH - 1; }
    if (target.y < 0) { target.y = 0; }
  }

  /**
   * Unlike toClampedPixel, x is left unclamped, so it can fall outside [0, imgW). Only y is kept
   * inside the image rows.
   */
  public static IntPoint toPixelUnclamped(Range pos, int imgW, int imgH)
  {
    Range wc = new Range();
    projectLonLat(pos.x, pos.y, imgW, imgH, false, wc);
    IntPoint pixelPoint = new IntPoint();
    pixelPoint.x = (int) Math.round(wc.x);
    pixelPoint.y = (int) Math.round(wc.y);
    if (pixelPoint.y >= imgH) { pixelPoint.y = imgH - 1; }
    if (pixelPoint.y < 0) { pixelPoint.y = 0; }
    return pixelPoint;
  }

  /**
   * Wraps tx by at most one tileSize into range. ty is capped just below half the inner tile
   * width, (tileSize − 2·frameSize)/2, which is the tile's map height.
   */
  public static IntPoint toTileCoord(double x, double y, int srcFrame, int srcW,
      int frameSize, int tileSize)
  {
    Range coord = toTileFloat(x, y, srcFrame, srcW, frameSize, tileSize);
    int tx = (int) coord.x;
    if (tx >= tileSize) { tx = tx - tileSize; }
    if (tx < 0) { tx = tx + tileSize; }
    int maxTY = (tileSize - 2 * frameSize) / 2;
    int ty = (int) coord.y;
    if (ty >= maxTY) { ty = maxTY - 1; }
    return new IntPoint(tx, ty);
  }

  /**
   * Rescales a source-image position to a tile, where both images use a width:height ratio of 2:1
   * inside their frames. Example: srcW = 420, srcFrame = 10 gives mapW = 400 and mapH = 200. With
   * tileSize = 220 and frameSize = 10, tileW = 200. Then x = 210 maps to 100 + 10 = 110, and y =
   * 100 maps to 50. y gets no frame offset, and tileW/2 uses integer division.
   */
  public static Range toTileFloat(double x, double y, int srcFrame, int srcW,
      int frameSize, int tileSize)
  {
    int mapW = srcW - 2 * srcFrame;
    int mapH = mapW / 2;
    int tileW = tileSize - 2 * frameSize;
    double fy = Math.round(y * (tileW / 2) / mapH);
    double fx = Math.round((x - srcFrame) * tileW / mapW);
    return new Range(fx + frameSize, fy);
  }

  public static Range vectorToPixel(Vector3 vector, int frameSize, int imgW)
  {
    Range wc = new Range();
    // wc: lon and lat respectively
    Presets.toSphericalAffine(-vector.x, vector.z, vector.y, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, wc);
    // The map area excludes a frame of frameSize on each side, and its height is half its width
    // (integer division).
    int mapW = imgW - 2 * frameSize;
    int mapH = mapW / 2;
    double tx = frameSize + (1 - wc.x % (2 * Math.PI) / (2 * Math.PI)) * mapW;
    double ty = (0.5 - wc.y / Math.PI) * mapH;
    return new Range(tx, ty);
  }

  /**
   * Returns null when there is no image. Pixel indices are reduced modulo the image size, so a
   * point just past the right or bottom edge wraps around. The mask, if given, remaps the colour
   * through ImageWriter.mapColor.
   */
  public static Color sampleColor(Vector3 vector, BufferedImage image, int frameSize, int[] mask)
  {
    if (image == null) {
      return null;
    }
    Range range = vectorToPixel(vector, frameSize, image.getWidth());
    if (range != null) {
      int rgb = image.getRGB((int) range.x % image.getWidth(), (int) range.y % image.getHeight());
      if (mask != null) {
        rgb = ImageWriter.mapColor(rgb, mask);
      }
      return new Color(rgb);
    }
    return null;
  }

  /**
   * Left and right come from the opposite corners because longitude grows leftward. The corner
   * with the larger longitude (range[1]) gives the smaller x.
   */
  public static Rect computeBounds(int imgW, int imgH, Matrix4 camPos, Matrix4 frameAffine, List<Point32> region)
  {
    Range[] range = (Range[]) renderRegionMask(imgW, imgH, camPos, frameAffine, region, false, null).get(KEYS[7]);
    IntPoint p1 = toPixelPoint(range[0], imgW, imgH);
    IntPoint p2 = toPixelPoint(range[1], imgW, imgH);
    int x1 = p2.x;
    int x2 = p1.x;
    int y1 = Math.min(p1.y, p2.y);
    int y2 = Math.max(p1.y, p2.y);
    return new Rect(x1, y1, x2, y2);
  }

  public static IntPoint projectPoint(double lon, double lat, double height, int imgW, int imgH)
  {
    Range range = new Range();
    IntPoint intPoint = new IntPoint();
    projectPointInto(lon, lat, height, imgW, imgH, range, intPoint);
    return intPoint;
  }

  /**
   * The three inputs go to Presets.toAngles reordered as (−lon, height, lat), the same axis
   * remapping vectorToPixel applies as (−x, z, y). The angles are then rounded and clamped into
   * the image.
   */
  public static void projectPointInto(double lon, double lat, double height, int imgW, int imgH,
      Range range, IntPoint point)
  {
    Presets.toAngles(-lon, height, lat, range);
    toClampedPixel(range.x, range.y, imgW, imgH, point);
  }

  public static Range projectPointFloat(double lon, double lat, double height, int imgW, int imgH)
  {
    Range range = new Range();
    Presets.toAngles(-lon, height, lat, range);
    // Passing range as both source and target works because projectLonLat copies both coordinates
    // into doubles before writing the target.
    toPixelInto(range, imgW, imgH, range);
    return range;
  }

  public static void projectPointTo(double lon, double lat, double height, int imgW, int imgH,
      Range range)
  {
    Presets.toAngles(-lon, height, lat, range);
    toPixelInto(range, imgW, imgH, range);
  }

  /**
   * Inverts the projection: tx = imgW − 1 maps to longitude 0, and ty = imgH/2 maps to latitude 0.
   * The (−x, z, y) swap on output mirrors the remapping applied before Presets angle conversions
   * elsewhere in this class.
   */
  public static void pixelToVector(double tx, double ty, int imgW, int imgH, Point3 vector)
  {
    double lon = (imgW - 1 - tx) * 2 * Math.PI / imgW;
    double lat = Math.PI * (0.5 - ty / imgH);
    Point32 wc = new Point32();
    Presets.setFromAngles(lon, lat, wc);
    vector.set(-(float) wc.x, (float) wc.z, (float) wc.y);
  }

  /**
   * Samples the edge from w1 to w2 into (longitude, latitude) points by stepping along the
   * straight chord between the endpoints. Each step is sized so that consecutive points differ in
   * direction by about one degree. The map returned holds the start endpoint, start and end
   * longitudes, bounds, and the list of points.
   */
  public static Properties2 greatCirclePath(double imgW, double imgH, Matrix4 camPos, Matrix4 frameAffine,
      Point32 w1, Point32 w2)
  {
    Properties2 verts = new Properties2();
    // calculate path, taking camPos and frame affine into consideration
    double upX = 0;
    double upY = 0;
    double upZ = 0;
    // The camera position is read from the translation column (m03, m13, m23) of camPos. With no
    // camera, the origin is used.
    if (camPos != null) {
      upX = camPos.m03;
      upY = camPos.m13;
      upZ = camPos.m23;
    }
    Point32 v1 = new Point32(w1);
    if (frameAffine != null) {
      frameAffine.transform(v1);
    }
    Point32 v2 = new Point32(w2);
    if (frameAffine != null) {
      frameAffine.transform(v2);
    }
    Vector3 u1 = new Vector3(w1.x - upX, w1.y - upY, w1.z - upZ);
    Vector3 u2 = new Vector3(w2.x - upX, w2.y - upY, w2.z - upZ);
    Vector3 b1 = new Vector3(u1);
    if (frameAffine != null) {
      frameAffine.transform(b1);
    }
    Vector3 b2 = new Vector3(u2);
    if (frameAffine != null) {
      frameAffine.transform(b2);
    }
    Vector3 n1 = null;
    Vector3 n2 = null;
    Vector3 p1 = null;
    Vector3 p2 = null;
    n1 = new Vector3(w1.x - upX, w1.y - upY, w1.z - upZ);
    n1.normalize();
    n2 = new Vector3(w2.x - upX, w2.y - upY, w2.z - upZ);
    n2.normalize();
    p1 = new Vector3(n1);
    if (frameAffine != null) {
      frameAffine.transform(p1);
    }
    p2 = new Vector3(n2);
    if (frameAffine != null) {
      frameAffine.transform(p2);
    }
    // The sign of the y component of the cross product of the two endpoint directions picks the
    // walking order. Near zero, the edge is handled as orthogonal; positive keeps w1 first;
    // negative swaps the endpoints and marks the path reversed.
    Vector3 pdir = GeometryUtil.cross(new Point32(p1), new Point32(p2));
    double wMin = 0;
    double wMax = 0;
    double hMin = 0;
    double hMax = 0;
    double prevX = 0;
    double arcLen = 0;
    boolean isReversed = false;
    boolean isOrthogonal = false;
    if (Math.abs(pdir.y) < EPSILON) {
      isOrthogonal = true;
      verts.put(KEYS[1], w1);
    } else if (pdir.y > 0) {
      verts.put(KEYS[1], w1);
    } else {
      verts.put(KEYS[1], w2);
      Vector3 swap = b1;
      b1 = b2;
      b2 = swap;
      Point32 swapV = v1;
      v1 = v2;
      v2 = swapV;
      isReversed = true;
    }
    // arcLen is the straight-line distance between the transformed endpoints, not an angle. basis0
    // is the unit direction the walk advances along.
    Vector3 b = new Vector3(b2.x - b1.x, b2.y - b1.y, b2.z - b1.z);
    arcLen = b.length();
    b.normalize();
    Vector3 basis0 = b;
    double cosAngle = COS_ONE_DEGREE;
    double cosAngleSq = cosAngle * cosAngle;
    int nSegs = 5;
    boolean isFixedNSegs = false;
    Point32 normal = new Point32();
    double segLen = 0;
    double remaining = arcLen;
    Vector3 cosVec = new Vector3();
    // The walk starts at v1, which after any swap is the endpoint chosen above. Its angles seed
    // the bounds and become the first point and the start longitude.
    normal.set(v1.x, v1.y, v1.z);
    cosVec.set(normal);
    cosVec.normalize();
    Range range = new Range();
    Presets.toAngles(-normal.x, normal.z, normal.y, range);
    wMin = wMax = range.x;
    hMin = hMax = range.y;
    verts.put(KEYS[13], Double.valueOf(range.x));
    prevX = range.x;
    ArrayList cords = new ArrayList();
    cords.add(range);
    boolean isClosed = false;
    double stepSize = 0.05;
    for (;;) {
      if (isClosed) {
        break;
      }
      if (isOrthogonal) {
        segLen = remaining;
      } else if (isFixedNSegs) {
        segLen = arcLen / nSegs;
      } else {
        double vdotV = GeometryUtil.dot(basis0.x, basis0.y, basis0.z,
            cosVec.x, cosVec.y, cosVec.z);
        double Rdotv = GeometryUtil.dot(normal.x, normal.y, normal.z,
            basis0.x, basis0.y, basis0.z);
        double Rdotu = GeometryUtil.dot(normal.x, normal.y, normal.z,
            cosVec.x, cosVec.y, cosVec.z);
        double RdotR = GeometryUtil.dot(normal.x, normal.y, normal.z,
            normal.x, normal.y, normal.z);
        double a = (cosAngleSq - vdotV * vdotV);
        double halfB = (cosAngleSq * Rdotv - vdotV * Rdotu);
        double c = (cosAngleSq * RdotR - Rdotu * Rdotu);
        double delta = Math.sqrt(halfB * halfB - a * c);
        // With a = 0 the equation is linear, so t = −c/(2·halfB). If halfB is also about zero, the
        // remaining length is taken in one step.
        if (a == 0) {
          if (Math.abs(halfB) > TINY) {
            segLen = -0.5 * c / halfB;
          } else {
            segLen = remaining;
          }
        } else {
          // The larger root is used. A negative result falls back to a fixed step of 0.05. The
          // step never exceeds what is left of the chord.
          segLen = Math.max((-halfB + delta) / a, (-halfB - delta) / a);
          if (segLen < 0) { segLen = stepSize; }
          segLen = Math.min(segLen, remaining);
        }
      }
      remaining -= segLen;
      Range wc = new Range();
      Presets.toAngles(-(normal.x + segLen * basis0.x),
          normal.z + segLen * basis0.z,
          normal.y + segLen * basis0.y, wc);
      // Keeps longitudes non-decreasing along the path by adding one turn when the seam is
      // crossed. Example: a previous value of 6.2 followed by 0.1 becomes about 6.383. Only one
      // turn is added per step.
      if (wc.x - prevX < 0) { wc.x += 2 * Math.PI; }
      if (wc.x < wMin) { wMin = wc.x; }
      if (wc.x > wMax) { wMax = wc.x; }
      if (wc.y < hMin) { hMin = wc.y; }
      if (wc.y > hMax) { hMax = wc.y; }
      cords.add(wc);
      // The last point's longitude is stored as the end longitude. The loop then exits on the next
      // pass through the isClosed check.
      if (remaining <= 0) {
        isClosed = true;
        verts.put(KEYS[11], Double.valueOf(wc.x));
        continue;
      }
      // go to next iteration
      normal.x += segLen * basis0.x;
      normal.y += segLen * basis0.y;
      normal.z += segLen * basis0.z;
      cosVec.set(normal);
      cosVec.normalize();
      prevX = wc.x;
    }
    // An orthogonal edge takes a single step, so its end longitude and longitude bounds are forced
    // back to the start longitude.
    if (isOrthogonal) {
      double startW = (Double) verts.get(KEYS[13]);
      verts.put(KEYS[11], Double.valueOf(startW));
      wMin = startW;
      wMax = startW;
    }
    Range[] bounds = new Range[2];
    bounds[0] = new Range(wMin, hMin);
    bounds[1] = new Range(wMax, hMax);
    verts.put(KEYS[7], bounds);
    // Reversing restores the caller's w1-to-w2 order when the endpoints were swapped for walking.
    if (isReversed) {
      Collections.reverse(cords);
    }
    verts.put(KEYS[17], cords);
    return verts;
  }

  /**
   * Rasterises a closed region on the sphere into a boolean mask covering only its pixel bounds
   * plus a margin. The map also holds the mask's size, margin and offset in the full image.
   * Returns null when the enclosed-axis case finds no plane intersection.
   */
  public static Properties2 renderRegionMask(int imgW, int imgH, Matrix4 camPos, Matrix4 frameAffine,
      List<Point32> path, boolean shouldSaveResults, String name)
  {
    Point32 upV = new Point32(0, 0, 0);
    Vector3 up = new Vector3(0, 0, 1);
    List truePath = path;
    // Points are copied, and transformed by frameAffine, only when a camera is given; otherwise
    // the caller's list is read directly.
    if (camPos != null) {
      truePath = new ArrayList();
      for (Iterator localIterator = path.iterator(); localIterator.hasNext();) {
        Point32 p = (Point32) localIterator.next();
        Point32 vp = new Point32(p);
        if (frameAffine != null) {
          frameAffine.transform(vp);
        }
        truePath.add(vp);
      }
    }
    boolean hasCircle = false;
    ArrayList disk = null;
    Camera camera = new Camera();
    // Viewed from a camera looking along −X with Z up, the outline is projected and scaled by 1000
    // into an integer polygon. If that polygon contains the origin, the region surrounds the view
    // axis and cannot be drawn as one ring on the map.
    camera.setOrientation(new Vector3(-1, 0, 0), up, false, false);
    Polygon pentagon = new Polygon();
    for (Iterator localIterator = truePath.iterator(); localIterator.hasNext();) {
      Point32 p = (Point32) localIterator.next();
      Point32 q = new Point32(camera.localX(p), camera.localY(p), camera.localZ(p));
      pentagon.addPoint((int) (1000.0 * q.x), (int) (1000.0 * q.y));
    }
    if (pentagon.contains(0, 0)) {
      hasCircle = true;
      Vector3 u = PolygonCenter.normal(truePath);
      Point32 v = PolygonCenter.center(truePath);
      // Center of the outline pushed along its normal until it meets the plane through the origin
      // with normal (0, 1, 0); the inner circle is placed there.
      Point32 w = GeometryUtil.intersectLinePlane(v.x, v.y, v.z, u.x, u.y, u.z, 0, 0, 0, 0, 1, 0);
      if (w == null) {
        return null;
      }
      ArrayList s = new ArrayList();
      double sMin = Double.POSITIVE_INFINITY;
      for (Iterator localIterator = truePath.iterator(); localIterator.hasNext();) {
        Point32 w0 = (Point32) localIterator.next();
        Point32 translatedW = GeometryUtil.toLocal(w0, v, u, upV);
        s.add(translatedW);
        double sqX = translatedW.x * translatedW.x + translatedW.z * translatedW.z;
        if (sqX < sMin) {
          sMin = sqX;
        }
      }
      // represent the parallel circle as a polygon
      double nearR = 0.2 * Math.sqrt(sMin);
      int nSegs = 180;
      List disk2 = CircleSampler.sample(w, new Vector3(-u.x, -u.y, -u.z), nearR, nSegs);
      // Joins outline and circle into one closed ring. The ring goes around the outline back to
      // its first point, jumps to the nearest circle sample, circles all 180 samples back to that
      // sample, and ends at the midpoint of the jump. This lets a single polygon fill the area
      // between them.
      disk = new ArrayList();
      disk.addAll(s);
      disk.add((Point32) s.get(0));
      Point32 nearest = PointFinder.nearest(disk2, (Point32) s.get(0));
      int i0 = disk2.indexOf(nearest);
      for (int i = 0; i < disk2.size(); i++) {
        int iDisk = (i0 + i) % disk2.size();
        disk.add((Point32) disk2.get(iDisk));
      }
      disk.add((Point32) disk2.get(i0));
      disk.add(GeometryUtil.midpoint((Point32) s.get(0), (Point32) disk2.get(i0)));
    }
    Properties2 localProperties2 = new Properties2();
    ArrayList rings = new ArrayList();
    Range[] screenBounds = null;
    if (!hasCircle) {
      Properties2 ringDetail = unwrapRing(truePath, imgW, imgH);
      if (ringDetail != null) {
        screenBounds = (Range[]) ringDetail.get(KEYS[7]);
        rings = (ArrayList) ringDetail.get(KEYS[2]);
      }
    } else {
      Properties2 ringDetail = unwrapRing(disk, imgW, imgH);
      if (ringDetail != null) {
        screenBounds = (Range[]) ringDetail.get(KEYS[7]);
        rings = (ArrayList) ringDetail.get(KEYS[2]);
      }
    }
    if (screenBounds != null) {
      localProperties2.put(KEYS[7], screenBounds);
    }
    localProperties2.put(KEYS[2], rings);
    IntPoint p1 = toPixelUnclamped(screenBounds[0], imgW, imgH);
    IntPoint p2 = toPixelUnclamped(screenBounds[1], imgW, imgH);
    // The larger-longitude corner gives the left edge. If the right edge comes out left of it, the
    // region crosses the seam and is widened by one image width. Example: x1 = 350, x2 = 10, imgW
    // = 360 gives x2 = 370. An enclosed axis always spans the full width.
    int x1 = p2.x;
    int x2 = p1.x;
    if (hasCircle) {
      x2 = x1 + imgW;
    } else if (x2 < x1) {
      x2 += imgW;
    }
    int y1 = Math.min(p1.y, p2.y);
    int y2 = Math.max(p1.y, p2.y);
    int yTop = 0;
    // With an enclosed axis the mask reaches the top row, so y1 drops to 0. The old top is kept in
    // yTop for the filled band drawn below.
    if (hasCircle) {
      yTop = y1;
      y1 = 0;
    }
    // A 10-pixel margin on every side. Example: columns 350 to 370 and rows 40 to 60 give a 41 ×
    // 41 mask.
    int frameSize = 10;
    int imageW = x2 - x1 + 1 + 2 * frameSize;
    int imageH = y2 - y1 + 1 + 2 * frameSize;
    BufferedImage cacheImg = new BufferedImage(imageW, imageH, BufferedImage.TYPE_INT_RGB);
    Graphics2D localGraphics2D = cacheImg.createGraphics();
    localGraphics2D.setRenderingHint(
        RenderingHints.KEY_INTERPOLATION,
        RenderingHints.VALUE_INTERPOLATION_BICUBIC);
    int[] tixRing = new int[rings.size()];
    int[] tiyRing = new int[rings.size()];
    int i = 0;
    int nDx = 0;
    for (Object ringPoint : rings) {
      IntPoint pt = (IntPoint) ringPoint;
      // Ring points move into mask coordinates. Those at or left of column 0 are counted for the
      // shift test below.
      tixRing[i] = pt.x - x1 + frameSize;
      if (tixRing[i] <= 0) {
        nDx++;
      }
      tiyRing[i] = pt.y - y1 + frameSize;
      i++;
    }
    // most of the ring lies left of the frame: shift it by one full turn
    if (nDx > 0.5 * rings.size()) {
      for (i = 0; i < tixRing.length; i++) {
        tixRing[i] += imgW;
      }
    }
    localGraphics2D.setColor(Color.ORANGE);
    localGraphics2D.setStroke(new BasicStroke(5));
    // Fills a band from the top of the mask down to the old top edge plus the margin, across the
    // full image width. Together with the ring, this covers the area between the region and the
    // top edge.
    if (hasCircle) {
      int[] ftX = new int[4];
      int[] ftY = new int[4];
      ftX[0] = 0;
      ftX[1] = imgW + 2 * frameSize - 1;
      ftX[2] = imgW + 2 * frameSize - 1;
      ftX[3] = 0;
      ftY[0] = yTop + frameSize;
      ftY[1] = yTop + frameSize;
      ftY[2] = 0;
      ftY[3] = 0;
      Polygon poly = new Polygon(ftX, ftY, ftX.length);
      localGraphics2D.drawPolygon(poly);
      localGraphics2D.fillPolygon(poly);
    }
    Polygon poly = new Polygon(tixRing, tiyRing, tixRing.length);
    localGraphics2D.drawPolygon(poly);
    localGraphics2D.fillPolygon(poly);
    localGraphics2D.dispose();
    if ((shouldSaveResults) && (name != null)) {
      ImageWriter.write(cacheImg, name + ImageFormat.JPG.getExtension(), ImageFormat.JPG);
    }
    // The image is TYPE_INT_RGB with an unpainted background of 0, so any painted pixel marks the
    // mask. Index (py − y1 + frameSize)·imageW + (px − x1 + frameSize) maps full-image pixel (px,
    // py) into this row-major mask.
    boolean[] mask = new boolean[imageW * imageH];
    int[] pixels = ((DataBufferInt) cacheImg.getRaster().getDataBuffer()).getData();
    for (int i_pixel = 0; i_pixel < imageW * imageH; i_pixel++) {
      if (pixels[i_pixel] != 0) {
        mask[i_pixel] = true;
      } else {
        mask[i_pixel] = false;
      }
    }
    localProperties2.put(KEYS[8], mask);
    localProperties2.put(KEYS[16], Integer.valueOf(imageW));
    localProperties2.put(KEYS[12], Integer.valueOf(imageH));
    localProperties2.put(KEYS[3], Integer.valueOf(frameSize));
    localProperties2.put(KEYS[9], Integer.valueOf(x1));
    localProperties2.put(KEYS[14], Integer.valueOf(y1));
    return localProperties2;
  }

  /**
   * Builds one continuous pixel outline from a closed ring of points. Each consecutive pair, with
   * the last joined to the first, is sampled as an edge, and edge longitudes are shifted so
   * adjacent edges agree. Returns null for null or fewer than three points.
   */
  private static Properties2 unwrapRing(List<Point32> ring, int imgW, int imgH)
  {
    // A ring needs at least three points.
    if ((ring == null) || (ring.size() < 3)) {
      return null;
    }
    Properties2[] localProperties2s = new Properties2[ring.size()];
    int i = 0;
    for (i = 0; i < ring.size(); i++) {
      Point32 v0 = (Point32) ring.get(i);
      Point32 v1 = (Point32) ring.get((i + 1) % ring.size());
      localProperties2s[i] = greatCirclePath(imgW, imgH, null, null, v0, v1);
    }
    ArrayList screenVerts = new ArrayList();
    int prevA = 0;
    int prevB = 0;
    double prevOffset1 = 0;
    double prevOffset2 = 0;
    double wMin = 0;
    double wMax = 0;
    double hMin = 0;
    double hMax = 0;
    for (i = 0; i < ring.size(); i++) {
      Point32 u1 = (Point32) ring.get(i);
      Properties2 localProperties2 = localProperties2s[i];
      double a = ((Double) localProperties2.get(KEYS[4])).doubleValue();
      double b = ((Double) localProperties2.get(KEYS[0])).doubleValue();
      Range[] bounds = (Range[]) localProperties2.get(KEYS[6]);
      Point32 v1 = (Point32) localProperties2.get(KEYS[5]);
      ArrayList verts = (ArrayList) localProperties2.get(KEYS[10]);
      int nA;
      int nB;
      // The first edge sets the running bounds. nA and nB record which ring indices the edge
      // starts and ends at, decided by whether the stored endpoint is the very same object as ring
      // point i.
      if (i == 0) {
        // initialize overall bounds
        wMin = bounds[0].x;
        wMax = bounds[1].x;
        hMin = bounds[0].y;
        hMax = bounds[1].y;
        if (v1 == u1) {
          nA = 0;
          nB = 1;
        } else {
          nA = 1;
          nB = 0;
        }
      } else {
        if (v1 == u1) {
          nA = i;
          nB = (i + 1) % ring.size();
        } else {
          nA = (i + 1) % ring.size();
          nB = i;
        }
        // Looks for a ring index this edge shares with the previous one, and takes the offset that
        // makes its a or b value equal the previous edge's. If no index is shared, the offset
        // stays 0.
        double offset = 0;
        if (nA == prevA) {
          offset = a - prevOffset1;
        } else if (nA == prevB) {
          offset = a - prevOffset2;
        } else if (nB == prevA) {
          offset = b - prevOffset1;
        } else if (nB == prevB) {
          offset = b - prevOffset2;
        }
        // The shift is written into the edge's own bounds and vertex objects, so the map returned
        // by greatCirclePath is changed in place.
        if (offset != 0) {
          a -= offset;
          b -= offset;
          bounds[0].x -= offset;
          bounds[1].x -= offset;
          if (verts != null) {
            for (Iterator localIterator = verts.iterator(); localIterator.hasNext();) {
              Range vert = (Range) localIterator.next();
              vert.x -= offset;
            }
          }
        }
        if (bounds[0].x < wMin) {
          wMin = bounds[0].x;
        }
        if (bounds[1].x > wMax) {
          wMax = bounds[1].x;
        }
        if (bounds[0].y < hMin) {
          hMin = bounds[0].y;
        }
        if (bounds[1].y > hMax) {
          hMax = bounds[1].y;
        }
      }
      prevA = nA;
      prevB = nB;
      // The shifted values are kept, so each later edge lines up with the already aligned chain.
      prevOffset1 = a;
      prevOffset2 = b;
      if (verts != null) {
        IntPoint u0 = null;
        if (!screenVerts.isEmpty()) {
          u0 = (IntPoint) screenVerts.get(screenVerts.size() - 1);
        }
        for (Iterator localIterator = verts.iterator(); localIterator.hasNext();) {
          Range v = (Range) localIterator.next();
          IntPoint u = toPixelPoint(v, imgW, imgH);
          int k = 0;
          // A jump of more than half the image width is taken as crossing the seam, so the point
          // is moved one width to stay beside the previous one. Example with imgW = 360: 355 then
          // 3 becomes 363. u0 is the shifted point, so later points follow it across the seam.
          if ((u0 != null) && (Math.abs(u.x - u0.x) > imgW / 2)) {
            if (u.x > u0.x) {
              k -= imgW;
            } else {
              k += imgW;
            }
          }
          u.x += k;
          // Consecutive duplicate pixels are dropped. u0 carries over from the previous edge's
          // last point, so a repeated shared endpoint is dropped as well.
          if ((u0 == null) || (u0.x != u.x) || (u0.y != u.y)) {
            screenVerts.add(u);
          }
          u0 = u;
        }
      }
    }
    Range[] screenBounds = new Range[2];
    screenBounds[0] = new Range(wMin, hMin);
    screenBounds[1] = new Range(wMax, hMax);
    Properties2 results = new Properties2();
    results.put(KEYS[7], screenBounds);
    results.put(KEYS[15], screenVerts);
    return results;
  }
}
