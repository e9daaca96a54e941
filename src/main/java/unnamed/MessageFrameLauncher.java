package unnamed;

/**
 * Opens a message frame on the event thread, as {@link MessageFrame#main(String[])} asks.
 */
class MessageFrameLauncher implements Runnable {

	@Override
	public void run() {
		try {
			new MessageFrame().setVisible(true);
		} catch (Exception e) {
			// A failure to open is logged, not thrown to the caller.
			Log.logger.error(e);
		}
	}
}
