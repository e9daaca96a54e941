package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Brings a command frame to the front of the other windows when it is shown, unless the application quits.
 */
class CommandFrameComponentListener extends ComponentAdapter {

	private final CommandFrame frame;
	private final AppContext5 controller;

	CommandFrameComponentListener(CommandFrame frame, AppContext5 controller) {
		this.frame = frame;
		this.controller = controller;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		// While the application quits, the frame is not raised above the other windows.
		if (!controller.isQuitting()) {
			CommandFrame.flashAlwaysOnTop(frame);
		}
	}
}
