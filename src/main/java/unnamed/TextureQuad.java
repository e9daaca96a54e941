/*
 * Draws one textured sphere tile as a single quad whose corners the SphereBuilder writes into
 * slots. A base texture stays on the STATE_OFF unit. setVisibility picks the shown, hidden or
 * debug material and loads its texture asynchronously; when it arrives, applyMaterialTexture puts
 * a non-hidden material on the STATE_ON unit and starts a fade, or clears that unit and drops
 * opacity to 0 for the hidden material. The fading flag records whether a non-hidden material is
 * on, and both apply methods are synchronized on the quad.
 */
package unnamed;

import annotations.NonNull;

import app.bundle.Filter;
import app.bundle.LoadEvent;
import app.bundle.Processor;
import geometry.Point32;
import geometry.Vector3;

import java.util.Objects;

import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.QuadArray;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.Texture;
import org.jogamp.vecmath.Matrix4d;

public class TextureQuad extends MapOverlay implements Filter<Texture>
{
  private final static Processor   hiddenMaterial;
  private static final        int  STATE_ON  =                 1;
  private static final        int  STATE_OFF =                 0;
  static final        Matrix4d     ROTATION;
  /**
   * Four corner points filled by buildQuad; getSlots hands out this array itself, so callers see
   * and can alter the same points.
   */
  final private        Point32[]   slots     =      new Point32[4];
  private  final       Processor       shownMaterial;
  private  final       Point32          center;
  private static final String[] TEXTS;
  
  static final int SLOT_0 = 0;
  static final int SLOT_1 = 1;
  static final int SLOT_2 = 2;
  static final int SLOT_3 = 3;
  static final int SLOT_4 = 4;
  static final int SLOT_5 = 5;

  public Point32[] getSlots()
  {
    return this.slots;
  }

  public Point32 getCenter()
  {
    return this.center;
  }

  public boolean equals(Object o)
  {
    return super.equals(o);
  }
  public int hashCode()
  {
    return super.hashCode();
  }
  
  TextureQuad(@NonNull SphereBuilder builder, int x, int y)
  {
    super(TextureQuad.TEXTS[2], builder.context);
    
    final QuadArray q = builder.buildQuad(x, y, this.slots);
    
    // The center is the midpoint of the segment from slot 0 to slot 2.
    this.center = GeometryUtil.segment(this.slots[SLOT_0], this.slots[SLOT_2]).midpoint();

    final Shape3D shape = new Shape3D(q);

    // The base material, bound to this quad, goes onto the STATE_OFF unit right away.
    this.shader.setTexture(this.appearance, STATE_OFF,  builder.getBaseMaterial().bind(this));
    this.shownMaterial  = builder.getMaterial(x, y);
    this.opacity.setValue(0.0f);

    final PolygonAttributes attr = new PolygonAttributes();
    // Face culling is turned off so both faces of the quad are drawn.
    attr.setCullFace(0);
    this.appearance.setPolygonAttributes(attr);
    
    shape.setAppearance(this.appearance);
    this.group.addChild(shape);

    // Since fading starts false and the hidden material counts as not shown, this first load
    // leaves textures and opacity unchanged.
    this.applyMaterial(TextureQuad.hiddenMaterial);
  }

  @Override
  public final void setVisibility(@NonNull Visibility visibility)
  {
    Processor filter = null;
    switch (visibility)
    {
      case SHOWN:
      {
        filter = this.shownMaterial;
        break;
      }
      case HIDDEN:
      {
        filter = TextureQuad.hiddenMaterial;
        break;
      }
      case DEBUG:
      {
        filter = TileNode.debugMaterial;
        break;
      }
      default:
      {
        // Any other Visibility constant is rejected with an exception.
        throw new IllegalArgumentException(new StringBuilder(TextureQuad.TEXTS[0]).append(visibility).toString());
      }
    }
    this.applyMaterial(filter);
  }

  private synchronized void applyMaterial(@NonNull Processor filter)
  {
    final Processor material = filter;
    // applyMaterialTexture runs when the load completes, not within this call.
    material.bind(this).load().thenAccept(tex -> this.applyMaterialTexture(material, tex));
  }

  private synchronized void applyMaterialTexture(final Processor material, Texture tex)
  {
    Objects.requireNonNull(material);
    Objects.requireNonNull(tex);
    final boolean shown = material != TextureQuad.hiddenMaterial;
    // Only a change between hidden and non-hidden takes effect; a second non-hidden material, such
    // as debug after shown, is ignored while one is already on.
    if (shown == this.fading) return;
    this.fading = shown;
    if (this.fading) {
      this.shader.setTexture(this.appearance, STATE_ON, material);
      this.startFade();
      return;
    }
    // Hiding clears the STATE_ON texture and sets opacity to 0 at once, with no fade out;
    // startTime 0 marks no fade pending.
    this.shader.setTexture(this.appearance, STATE_ON, null);
    this.startTime =  0L;
    this.opacity.setValue(0.0f);
  }

  @Override
  public synchronized void dispose()
  {
    // Only sets the ready flag; textures and scene graph nodes are not released here.
    this.ready = true;
  }
  
  @Override
  public void setColors(float _p, float _a, float _t, float _s, float _b)
  {
    // Writes the five values into shader parameters whose names come from TEXTS.
    this.shader.setParameter(this.appearance, TextureQuad.TEXTS[6], _p, false);
    this.shader.setParameter(this.appearance, TextureQuad.TEXTS[1], _a, false);
    this.shader.setParameter(this.appearance, TextureQuad.TEXTS[4], _t, false);
    this.shader.setParameter(this.appearance, TextureQuad.TEXTS[3], _s, false);
    this.shader.setParameter(this.appearance, TextureQuad.TEXTS[5], _b, false);
  }
  @Override
  public boolean isReady(LoadEvent<? extends Texture> source)
  {
    // A load counts as ready for this quad only while its group is part of a live scene graph.
    return  group.isLive();
  }

  static {
      // Fills TEXTS from two packed sources in turn: each is read as chunks whose length is the
      // character after the previous chunk, starting from a fixed first length, and every
      // character is XOR-ed with that source's mask combined with a key chosen by position modulo
      // 7.
      final String[] texts = new String[7];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      int chunkLength = '\u0012';
      int mask = 27;
      boolean secondPart = false;
      int offset = -1;
      // two packed sources, each split into length-prefixed chunks
      while (packedLength > 0) {
          offset++;
          final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
          int index = 0;
          do {
              int key;
              switch (index % 7) {
                  case 0: key = 41; break;
                  case 1: key = 9; break;
                  case 2: key = 92; break;
                  case 3: key = 77; break;
                  case 4: key = 93; break;
                  case 5: key = 55; break;
                  default: key = 26; break;
              }
              chars[index] = (char)(chars[index] ^ (mask ^ key));
              index++;
          } while (index < chars.length);
          texts[count++] = new String(chars).intern();
          if ((offset += chunkLength) < packedLength) {
              chunkLength = packed.charAt(offset);
              continue;
          }
          if (secondPart) {
              break;
          }
          packed = "";
          packedLength = packed.length();
          chunkLength = '\r';
          offset = -1;
          mask = 5;
          secondPart = true;
      }
      TEXTS = texts;
      // The hidden material is Processor.empty(), which applyMaterialTexture recognizes by
      // identity.
      hiddenMaterial = Processor.empty();
      // ROTATION is the identity transformed by the angle vector (0, π/2, 0).
      ROTATION = Presets.rotate(Presets.identity(), new Vector3(0.0, Math.PI / 2, 0.0));
  }
}
