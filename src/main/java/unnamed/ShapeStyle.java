package unnamed;

import java.awt.Color;
import java.io.PrintWriter;
import java.nio.ByteBuffer;

/**
 * class for storing style settings of a shape
 */
public class ShapeStyle {

  public static final float UNSET = -1F;
  protected byte kind = 0;
  protected float lineWidth;
  protected float gap;
  protected Color fillColor;
  protected Color strokeColor;

  protected float scale;
  protected float radius;
  protected float alpha;
  protected byte sides;
  protected byte layers;
  protected DemoMode mode;
  private static final String[] TEXT;

  static {
    String[] text = new String[4];
    int count = unpack(text, 0, "", '\u000b', 15);
    unpack(text, count, "", 'C', 82);
    TEXT = text;
  }

  /**
   * Splits a blob of length-prefixed segments into <code>out</code>, unmasking each segment
   * @return the next free index of <code>out</code>
   */
  private static int unpack(String[] out, int index, String blob, char firstLength, int key) {
    int length = firstLength;
    int position = -1;
    while (blob.length() > 0) {
      position++;
      char[] chars = blob.substring(position, position + length).toCharArray();
      for (int k = 0; k < chars.length; k++) {
        chars[k] = (char) (chars[k] ^ (key ^ mask(k)));
      }
      out[index++] = new String(chars).intern();
      position += length;
      if (position >= blob.length()) {
        return index;
      }
      length = blob.charAt(position);
    }
    return index;
  }

  private static int mask(int position) {
    switch (position % 7) {
      case 0 :
        return 62;
      case 1 :
        return 117;
      case 2 :
        return 63;
      case 3 :
        return 127;
      case 4 :
        return 54;
      case 5 :
        return 8;
      default :
        return 36;
    }
  }

  public ShapeStyle setKind(byte kind) {
    this.kind = kind;
    return this;
  }

  public byte getKind() {
    return kind;
  }

  public ShapeStyle setLineWidth(float lineWidth) {
    this.lineWidth = lineWidth;
    return this;
  }

  public float getLineWidth() {
    return lineWidth;
  }

  public ShapeStyle setGap(float gap) {
    this.gap = gap;
    return this;
  }

  public float getGap() {
    return gap;
  }

  public ShapeStyle setFillColor(Color fillColor) {
    this.fillColor = fillColor;
    return this;
  }

  public Color getFillColor() {
    return fillColor;
  }

  public ShapeStyle setStrokeColor(Color strokeColor) {
    this.strokeColor = strokeColor;
    return this;
  }

  public Color getStrokeColor() {
    return strokeColor;
  }

  public ShapeStyle setScale(float scale) {
    this.scale = scale;
    return this;
  }

  public float getScale() {
    return scale;
  }

  public ShapeStyle setRadius(float radius) {
    this.radius = radius;
    return this;
  }

  public float getRadius() {
    return radius;
  }

  public ShapeStyle setAlpha(float alpha) {
    this.alpha = alpha;
    return this;
  }

  public float getAlpha() {
    return alpha;
  }

  public ShapeStyle setSides(byte sides) {
    this.sides = sides;
    return this;
  }

  public byte getSides() {
    return sides;
  }

  public ShapeStyle setLayers(byte layers) {
    this.layers = layers;
    return this;
  }

  public byte getLayers() {
    return layers;
  }

  public ShapeStyle setMode(DemoMode mode) {
    this.mode = mode;
    return this;
  }

  public DemoMode getMode() {
    return mode;
  }

  /**
   * Constructs ShapeStyle instance with default values
   */
  public ShapeStyle() {
    this(DemoMode.VIRTUAL);
  }

  /**
   * Constructs ShapeStyle instance with default values
   * @param mode
   */
  public ShapeStyle(DemoMode mode) {
    this.mode = mode;
    switch (mode) {
      case DISABLED :
        Log.ROOT.error(TEXT[2]);
        applyPreset(0, UNSET);
        setDimensions(1.2F, 1.4F, (byte) 2, (byte) 10);
        break;
      case DEMO_PATCH :
        applyPreset(2, UNSET);
        setDimensions(1.2F, 1F, (byte) 2, (byte) 10);
        break;
      case DEMO_HQ_FLATTEN :
        applyPreset(0, UNSET);
        setDimensions(1.3F, 1F, (byte) 2, (byte) 10);
        break;
      default :
        applyPreset(0, UNSET);
        setDimensions(1.2F, 1.4F, (byte) 2, (byte) 10);
        break;
    }
  }

  /**
   * Constructs ShapeStyle instance
   * @param mode
   * @param kind
   * @param lineWidth
   * @param gap
   * @param fillColor
   * @param strokeColor
   */
  public ShapeStyle(DemoMode mode, byte kind, float lineWidth, float gap, Color fillColor, Color strokeColor) {
    this.mode = mode;
    this.kind = kind;
    this.lineWidth = lineWidth;
    this.gap = gap;
    this.fillColor = fillColor;
    this.strokeColor = strokeColor;
  }

  /**
   * Constructs ShapeStyle instance from a serialized ShapeStyle
   * @param str serialized ShapeStyle
   */
  public ShapeStyle(DemoMode mode, String str) {
    this.mode = mode;
    String[] v = str.substring(
        str.indexOf("") + 1,
        str.lastIndexOf("")).split("");
    int i = 0;
    scale = Float.parseFloat(v[i++]);
    lineWidth = Float.parseFloat(v[i++]);
    gap = Float.parseFloat(v[i++]);
    radius = Float.parseFloat(v[i++]);
    sides = Byte.parseByte(v[i++]);
    layers = Byte.parseByte(v[i++]);
    kind = Byte.parseByte(v[i++]);
    fillColor = new Color(Integer.parseInt(v[i++]));
    strokeColor = new Color(Integer.parseInt(v[i++]));
    alpha = (i < v.length) ? Float.parseFloat(v[i++]) : 1.0F;
  }

  /**
   * Constructs ShapeStyle instance as a clone
   * @param style
   */
  public ShapeStyle(ShapeStyle style) {
    this(style.mode, style.kind, style.lineWidth, style.gap,
        new Color(style.fillColor.getRGB(), true),
        new Color(style.strokeColor.getRGB(), true));
    setScale(style.scale)
        .setRadius(style.radius)
        .setAlpha(style.getAlpha())
        .setSides(style.sides)
        .setLayers(style.layers);
  }

  /**
   * Applies style preset
   * @param kind
   */
  public void applyPreset(int kind, float scale) {
    final Color c64 = new Color(64, 64, 64, 64);
    switch (kind) {
      default : {
        Log.ROOT.error(TEXT[3] + kind);
        fillColor = new Color(255, 0, 0, 100);
        strokeColor = new Color(255, 0, 0, 100);
        kind = 0;
        break;
      }
      case 0 : {
        fillColor = c64;
        strokeColor = new Color(64, 64, 64, 64);
        break;
      }
      case 1 : {
        fillColor = new Color(16, 160, 16, 50);
        strokeColor = new Color(16, 16, 16, 16);
        break;
      }
      case 2 : {
        fillColor = c64;
        strokeColor = new Color(160, 160, 160, 160);
        break;
      }
      case 3 : {
        fillColor = c64;
        strokeColor = new Color(153, 153, 0, 100);
        break;
      }
    }
    this.lineWidth = .2F;
    this.gap = .05F;
    this.kind = (byte) kind;
    this.scale = scale;
  }

  public void setDimensions(float radius, float alpha, byte sides, byte layers) {
    this.radius = radius;
    this.alpha = alpha;
    this.sides = sides;
    this.layers = layers;
  }

  /**
   * Serializes style with {@link PrintWriter#print}
   * @param pw
   */
  public void write(final PrintWriter pw) {
    pw.print(
        TEXT[0]
            + mode.name() + TEXT[1] + "");
    pw.print("" + scale + "" + lineWidth + "" + gap + "" + radius + "" + sides + ""
        + layers + "" + kind + "" + fillColor.getRGB()
        + "" + strokeColor.getRGB() + "" + alpha);
    pw.println("");
  }

  /**
   * Serializes style to a {@link ByteBuffer}
   * @param buffer buffer instance
   */
  public void serialize(final ByteBuffer buffer) {
    buffer.put(kind)
        .put(sides)
        .put((byte) 0)
        .put((byte) 0)
        .putFloat(lineWidth)
        .putFloat(gap)
        .putInt(fillColor.getRGB())
        .putInt(strokeColor.getRGB())
        .putFloat(scale)
        .putFloat(alpha);
  }
}
