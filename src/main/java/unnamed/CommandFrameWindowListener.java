package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing a command frame (which does nothing on close by itself) asks its application to quit and closes
 * the frame.
 */
class CommandFrameWindowListener extends WindowAdapter {

	private final CommandFrame frame;

	CommandFrameWindowListener(CommandFrame frame) {
		this.frame = frame;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// Quit is asked first, while the frame still exists. The frame is disposed after it.
		frame.controller.quit();
		frame.dispose();
	}
}
