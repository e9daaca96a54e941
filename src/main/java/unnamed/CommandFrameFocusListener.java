package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Hands the keyboard to a command frame when its window gets the focus, so that its keys reach it.
 */
class CommandFrameFocusListener extends WindowAdapter {

	private final CommandFrame frame;

	CommandFrameFocusListener(CommandFrame frame) {
		this.frame = frame;
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		// This asks for the focus only inside the window. It does not bring the window forward.
		frame.requestFocusInWindow();
	}
}
