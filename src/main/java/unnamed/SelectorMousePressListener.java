package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A mouse press dismisses the owner's popup, but only when the owner's popup field is non-null.
 */
class SelectorMousePressListener extends MouseAdapter {
  
  final Constants owner;
  
  SelectorMousePressListener(Constants owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void mousePressed(MouseEvent evt) {
    if (this.owner.popup != null) {
      this.owner.dismiss();
    }
  }
}
