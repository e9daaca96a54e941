/*
 * Base for a shader-drawn overlay kept under its own TransformGroup, whose opacity is a shader
 * parameter bound in the constructor and starting at 0. Subclasses decide visibility, colors and
 * disposal, and call startFade when content appears. startFade either sets opacity straight to 1
 * or restarts it at 0 and registers the overlay with its TileContext, after which updateFade
 * raises opacity with elapsed time. A distance set through setDistance orders overlays in
 * compareTo, while equality stays identity-based.
 */
package unnamed;

import annotations.NonNull;

import org.jogamp.java3d.ShaderAppearance;
import org.jogamp.java3d.Texture;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.vecmath.Tuple2i;

public abstract class MapOverlay implements Comparable<MapOverlay>
{
  /**
   * Fade-in length in milliseconds; updateFade divides by the same 800 written directly.
   */
  protected final static float     FADE_MS  =  800.0f;
  protected final ShaderAppearance appearance;
  protected       ShaderProgram         shader;
  protected final FadeValue            opacity;
  protected final TileContext            owner;
  /**
   * Stays -1 until startFade runs; it then holds the fade start time, or 0 when fading is
   * disabled.
   */
  protected       long           startTime = -1;
  protected       boolean     animating = false;
  protected       boolean         fading = false;
  protected       boolean          ready;
  /**
   * Sort key for compareTo, smaller values first; written only through setDistance.
   */
  protected       double       distance;

  public final TransformGroup group;

  private final static String propertyName;
  
  @NonNull protected Visibility visibility = Visibility.HIDDEN;

  @Override
  public final int compareTo(MapOverlay at)
  {
    return Double.compare(this.distance, at.distance);
  }

  /**
   * Identity equality, so two overlays with equal distances stay distinct in sets and maps even
   * though compareTo returns 0 for them.
   */
  public boolean equals(Object o)
  {
    return this == o;
  }

  public int hashCode()
  {
    return super.hashCode();
  }

  public final void setDistance(double distance)
  {
    this.distance = distance;
  }

  /**
   * Does nothing by default; a subclass that uses these values overrides it.
   */
  public          void  update(Float _x, Float _y, Float _z, Float _c, Tuple2i _r, Float _o) {}

  public abstract void  setVisibility(@NonNull Visibility visibility);
  public abstract void  dispose();
  public abstract void  setColors(float _p, float _a, float _t, float _s, float _b);

  /**
   * With fades enabled, opacity restarts at 0 and the owner is told about the overlay; otherwise
   * opacity jumps to 1 and startTime becomes 0 so no fade is pending.
   */
  protected void startFade()
  {
    if (TileContext.fadeEnabled)
    {
      this.startTime = System.currentTimeMillis();
      this.animating =  true;
      this.opacity.setValue(0.0f);
      this.owner.registerFade(this);
      return;
    }
    this.startTime =  0L;
    this.opacity.setValue(1.0f);
  }

  // returns true once the fade-in has finished or no fade is running
  boolean updateFade(long _t)
  {
    if (this.animating && this.fading)
    {
      // Elapsed time over 800 ms, clamped to 0..1 for opacity: 400 ms after startTime gives 0.5,
      // and 800 ms or more gives 1 and ends the animation.
      final float progress = (_t - this.startTime) / 800.0f;
      this.opacity.setValue(CollectionUtil.clamp(progress, 0.0f, 1.0f));
      if (progress >= 1.0f)
      {
        this.animating = false;
        return true;
      }
      return false;
    }
    return true;
  }
  
  protected MapOverlay(String path, TileContext context)
  {
    this.owner =        context;
    this.shader = ShaderProgram.forPath(path);
    this.appearance =   shader.createAppearance(context.renderOptions);
    this.group = new TransformGroup();
    // Binds opacity to the shader parameter named by propertyName, which class initialization sets
    // before any instance is built.
    this.opacity = this.shader.bindParameter(this.appearance, MapOverlay.propertyName, Float.class);
    this.opacity.setValue(0.0f);
  }

  protected void configureTexture(Texture t)
  {
    // Sampling settings are applied only while the texture is not yet live; a live texture is left
    // as it is.
    if (!t.isLive())
    {
      t.setBoundaryModeS(4);
      t.setBoundaryModeT(4);
      t.setMagFilter(10);
      t.setMinFilter(3);
    }
  }

  /**
   * Builds propertyName by XOR-ing each character with 121 combined with a key chosen by the
   * character's position modulo 7.
   */
  static
  {
    final char[] chars = "".toCharArray();
    int index = 0;
    while (index < chars.length)
    {
      int key;
      switch (index % 7)
      {
        case 0:
        {
          key = 61;
          break;
        }
        case 1:
        {
          key = 49;
          break;
        }
        case 2:
        {
          key = 100;
          break;
        }
        case 3:
        {
          key = 122;
          break;
        }
        case 4:
        {
          key = 71;
          break;
        }
        case 5:
        {
          key = 96;
          break;
        }
        default:
        {
          key = 100;
          break;
        }
      }
      chars[index] = (char)(chars[index] ^ (121 ^ key));
      index++;
    }
    propertyName = new String(chars).intern();
  }
}
