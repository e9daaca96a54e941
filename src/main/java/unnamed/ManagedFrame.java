/*
 * A frame tied to an AppWindowState. Showing it refreshes the owner's toolbar, registers the owner
 * with AppContext3 and raises owner.frame. Hiding it saves the size, clears owner.frame and
 * unregisters the owner.
 */
package unnamed;

import java.awt.HeadlessException;

import javax.swing.JFrame;

class ManagedFrame extends JFrame {
	final AppWindowState owner;
	private static final long serialVersionUID = 1L;

	ManagedFrame(AppWindowState projectFrame) throws HeadlessException {
		super();
		owner = projectFrame;
	}

	@Override
	public void setVisible(boolean flag) {
		int[] marks = AppWindowState.getMarks();
		super.setVisible(flag);
		if (flag) {
			owner.refreshToolBar();
			AppContext3.getInstance().register(owner);
			owner.frame.toFront();
			if (marks == null) {
				return;
			}
		}
		AppWindowState.windowSize = getSize();
		owner.frame = null;
		AppContext3.getInstance().unregister(owner);
	}
}
