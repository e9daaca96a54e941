package unnamed;

import java.awt.HeadlessException;

import javax.swing.JFrame;

class ManagedFrame extends JFrame {
	final ProjectFrame2 owner;
	private static final long serialVersionUID = 1L;

	ManagedFrame(ProjectFrame2 projectFrame) throws HeadlessException {
		super();
		owner = projectFrame;
	}

	@Override
	public void setVisible(boolean flag) {
		int[] marks = ProjectFrame2.getMarks();
		super.setVisible(flag);
		if (flag) {
			owner.refreshToolBar();
			AppContext3.getInstance().register(owner);
			owner.frame.toFront();
			if (marks == null) {
				return;
			}
		}
		ProjectFrame2.windowSize = getSize();
		owner.frame = null;
		AppContext3.getInstance().unregister(owner);
	}
}
