package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Over a tool button of the editor panel the view shows the hand cursor; a press puts the view in its default mode. */
class FirstToolButtonListener extends MouseAdapter {

    final EditorToolPanel owner;

    FirstToolButtonListener(EditorToolPanel owner) {
        this.owner = owner;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        // Only entering is handled here.
        owner.showHandCursor();
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // The mode changes on the press, not on the release.
        owner.selectDefaultMode();
    }
}
