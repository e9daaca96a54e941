/*
 * Holds five flags; reset clears three, sets loaded, and copies active from the given options,
 * keeping the old value when they are null.
 */
package unnamed;

public class ResetFlags {
  public boolean dirty = false;
  public boolean locked = false;
  public boolean visible = false;
  public boolean active = DisplayOptions.defaultActive;
  public boolean loaded = false;
  
  public void reset(DisplayOptions s) {
    this.dirty = false;
    this.locked = false;
    this.visible = false;
    if (s != null) {
      this.active = s.isActive();
    }
    this.loaded = true;
  }
}
