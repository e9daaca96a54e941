package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/**
 * Reports focus changes of a {@link WaypointEditorFrame} to the project's focus tracker.
 */
class WindowFocusHandler3 implements WindowFocusListener {
   final WaypointEditorFrame target;
   private final Project3 provider;


   WindowFocusHandler3(WaypointEditorFrame target, Project3 provider) {
      this.target = target;
      this.provider = provider;
   }


   public void windowLostFocus(WindowEvent arg0) {
      // remove me from the focus tracker
      provider.getFocusTracker().remove(target);
   }


   public void windowGainedFocus(WindowEvent e) {
      // add me to the focus tracker
      provider.getFocusTracker().add(target);
   }
}
