/*
 * Lets the window close only if it has no application context or the context answers true to
 * BEFORE_REMOVE_WINDOW. Then it dispatches REMOVE_WINDOW for the owner, cleans the owner up and
 * disposes the frame.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseHandler extends WindowAdapter {
    final CloseModel frame;
    WindowCloseHandler(CloseModel frame) {
        this.frame = frame;
    }
    @Override
    public void windowClosing(WindowEvent we) {
        AppContext3 context = this.frame.owner.getContext();
        boolean windowRemoved = context == null || (boolean)context.dispatch(Command.BEFORE_REMOVE_WINDOW, this);
        if (windowRemoved) {
            if (context != null) {
                context.dispatch(Command.REMOVE_WINDOW, this.frame.owner);
            }
            this.frame.owner.cleanUp();
            this.frame.setDefaultCloseOperation(2);
            this.frame.dispose();
        }
        // Runs whether or not the frame was disposed, leaving the close operation at 0 for the
        // next closing event.
        this.frame.setDefaultCloseOperation(0);
    }
}
