/*
 * Holds a label and a target object, plus a static int array, palette, shared by every instance;
 * the static block installs a three-element array when none is set.
 */
package unnamed;

public class Pair2 {

  private Object target = null;
  private Object label = null;
  
  private static int[] palette = null;
  
  static {
    if (getPalette() == null) {
      int[] draw = new int[3];
      setPalette(draw);
    }
  }
  
  public Pair2(Object s, Object o) {
    int[] rgb = getPalette();
    this.label = s;
    this.target = o;
    // Palette is null here only if setPalette(null) ran after class loading; the constructor then
    // passes a three-slot array to Diagnostics.setState.
    if (rgb == null) {
      Diagnostics.setState(new String[3]);
    }
  }
  
  public Object getTarget() {
    return this.target;
  }
  
  public Object getLabel() {
    return this.label;
  }
  
  public void setLabel(Object s) {
    this.label = s;
  }

  public static void setPalette(int[] palette) {
    Pair2.palette = palette;
  }

  public static int[] getPalette() {
    return palette;
  }
  
}
