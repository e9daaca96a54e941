package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/**
 * Reports focus changes of an {@link EntryListFrame} to the project's focus tracker.
 */
class DialogFocusHandler implements WindowFocusListener {
   final EntryListFrame dialog;
   private final Project3 provider;


   DialogFocusHandler(EntryListFrame dialog, Project3 provider) {
      this.dialog = dialog;
      this.provider = provider;
   }


   public void windowLostFocus(WindowEvent arg0) {
      // remove me from the focus tracker
      provider.getFocusTracker().remove(dialog);
   }


   public void windowGainedFocus(WindowEvent e) {
      // add me to the focus tracker
      provider.getFocusTracker().add(dialog);
   }
}
