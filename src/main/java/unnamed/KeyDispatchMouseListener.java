package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * When the mouse enters a component, sends that component a synthetic Ctrl+F1 key press, so
 * anything bound to that keystroke runs as if it were typed. Any throwable from building or
 * dispatching the event is logged at debug level and swallowed.
 */
class KeyDispatchMouseListener extends MouseAdapter {
  
  final ProjectDialog owner;
  
  KeyDispatchMouseListener(ProjectDialog owner) {
    super();
    this.owner = owner;
  }
  
  @Override
  public void mouseEntered(MouseEvent evt) {
    try {
      KeyEvent keyEvent = new KeyEvent(evt.getComponent(), KeyEvent.KEY_PRESSED,
          System.currentTimeMillis(), InputEvent.CTRL_MASK, KeyEvent.VK_F1,
          KeyEvent.CHAR_UNDEFINED);
      evt.getComponent().dispatchEvent(keyEvent);
    } catch (Throwable t) {
      Log.logger.debug(Log.stackTraceOf(t));
    }
  }
}
