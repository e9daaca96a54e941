/*
 * A small dialog shows a message label above a progress bar. initComponents builds it with fixed
 * GroupLayout sizes, no frame and an indeterminate bar. One constructor keeps those defaults. The
 * other sets the title, message, bar mode and frame. setProgress switches the bar to determinate
 * and shows a fraction as a percentage. getLabel lets callers change the message while work runs.
 */
package unnamed;

import javax.swing.JProgressBar;

public class ProgressDialog extends javax.swing.JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Two entries: the default title and the default message set in initComponents.
	 */
	private static final String[] strings;

	static {
		final String[] decoded = new String[2];
		int count = 0;
		// encoded block of length-prefixed chunks
		final String block = "";
		final int blockLength = "".length();
		char chunkLength = '\n';
		int offset = -1;
		while (blockLength > 0) {
			offset++;
			// offset was just moved past the length char, so this reads exactly chunkLength chars
			// of the chunk.
			final char[] chars = block.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				final int mask;
				switch (pos % 7) {
				case 0:
					mask = 38;
					break;
				case 1:
					mask = 56;
					break;
				case 2:
					mask = 113;
					break;
				case 3:
					mask = 126;
					break;
				case 4:
					mask = 112;
					break;
				case 5:
					mask = 93;
					break;
				default:
					mask = 49;
					break;
				}
				// The key is fixed at 9 and is combined with one of seven masks chosen by position
				// mod 7.
				chars[pos] = (char) (chars[pos] ^ (9 ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			// Stops when no length char follows the chunk, and otherwise reads the next chunk's
			// length there.
			if ((offset += chunkLength) >= blockLength) {
				break;
			}
			chunkLength = block.charAt(offset);
		}
		strings = decoded;
	}

	public ProgressDialog(final java.awt.Frame parent, final boolean modal) {
		super(parent, modal);
		initComponents();
		this.setLocationRelativeTo(parent);
	}

	/**
	 * @param indeterminate whether the bar shows work going on rather than how far it got
	 * @param undecorated   whether the window has no frame
	 */
	public ProgressDialog(final java.awt.Window owner, final java.awt.Dialog.ModalityType modality, final String title,
			final boolean indeterminate, final boolean undecorated, final String message) {
		super(owner, modality);
		initComponents();
		setTitle(title);
		if (!undecorated) {
			// initComponents packed the dialog without a frame; a displayable dialog can't take one
			dispose();
			// setUndecorated throws on a displayable dialog, hence dispose first; the next
			// setVisible rebuilds the dialog with a frame.
			setUndecorated(false);
		}
		progressBar.setIndeterminate(indeterminate);
		messageLabel.setText(message);
		this.setLocationRelativeTo(owner);
	}

	/** The label of the step going on. */
	public javax.swing.JLabel getLabel() {
		return messageLabel;
	}

	/** Shows how far the work got: a fraction of 1. */
	public void setProgress(final float fraction) {
		progressBar.setIndeterminate(false);
		// The bar keeps its default range of 0 to 100, so 0.375f gives 37.5, which rounds to 38;
		// values out of range are clamped by the bar's model, so 1.2f shows 100.
		progressBar.setValue(Math.round(fraction * 100));
	}

	private void initComponents() {

		progressBar = new javax.swing.JProgressBar();
		messageLabel = new javax.swing.JLabel();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(strings[0]);
		setResizable(false);
		setUndecorated(true);
		// This replaces the DISPOSE_ON_CLOSE set above, so closing the window does nothing; only
		// code can hide or dispose the dialog.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

		progressBar.setIndeterminate(true);

		messageLabel.setText(strings[1]);

		final javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// Horizontally, the bar is fixed at 352 pixels and aligned right, and the label is
		// indented 155 pixels.
		layout.setHorizontalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(javax.swing.GroupLayout.Alignment.TRAILING,
								layout.createSequentialGroup().addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
										.addComponent(progressBar, javax.swing.GroupLayout.PREFERRED_SIZE, 352,
												javax.swing.GroupLayout.PREFERRED_SIZE)
						.addContainerGap())
				.addGroup(layout.createSequentialGroup().addGap(155, 155, 155).addComponent(messageLabel).addContainerGap())
				);
		// Vertically: a 19-pixel gap, the label, an 18-pixel gap, then the bar at a fixed 25
		// pixels high.
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(javax.swing.GroupLayout.Alignment.TRAILING,
						layout.createSequentialGroup().addGap(19, 19, 19).addComponent(messageLabel)
								.addGap(18, 18, 18)
								.addComponent(progressBar, javax.swing.GroupLayout.PREFERRED_SIZE, 25,
										javax.swing.GroupLayout.PREFERRED_SIZE)
				.addContainerGap()));

		// Packing makes the dialog displayable, which is why the second constructor must dispose
		// before it can add a frame.
		pack();
	}

	private JProgressBar progressBar;

	private javax.swing.JLabel messageLabel;

}
