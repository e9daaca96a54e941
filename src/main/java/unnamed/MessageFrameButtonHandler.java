package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The button of a message frame: the message is read, the frame closes.
 */
class MessageFrameButtonHandler implements ActionListener {

	private final MessageFrame frame;

	MessageFrameButtonHandler(MessageFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Disposing releases the frame's resources instead of only hiding it.
		frame.dispose();
	}
}
