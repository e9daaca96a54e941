/*
 * A modal dialog that asks the user to pick a standard or an advanced EdfMode and reports the
 * choice through getResult and getMode. The constructor builds a header, a panel with two radio
 * buttons in one group, a log pane and Cancel/OK buttons. Labels, fonts, layout constraints and
 * resource names come from the strings table. Clicking either radio button runs refreshLog, which
 * rewrites the log through appendText with the enabled and disabled FeatureFlag labels. OK runs
 * accept, while Cancel and Escape run cancel; both hide the dialog without disposing it, so the
 * caller reads the result once the modal setVisible(true) returns.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

import net.miginfocom.swing.MigLayout;

public class ModeChoiceDialog extends JDialog {

	/**
	 * Holds the 43 texts, constraints and resource names used by index in the constructor and
	 * refreshLog; the static initializer fills it once.
	 */
	private static final String[] strings;

	static {
		final String[] decoded = new String[43];
		int count = 0;
		// two encoded blocks of length-prefixed chunks, each with its own key
		String block = "";
		int blockLength = "".length();
		char chunkLength = '\f';
		int key = 59;
		boolean lastBlock = false;
		// Each pass first increments offset past the length char that precedes a chunk, so
		// starting at -1 makes the first chunk begin at 0, with its length taken from chunkLength.
		int offset = -1;
		while (blockLength > 0) {
			offset++;
			final char[] chars = block.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				final int mask;
				switch (pos % 7) {
				case 0:
					mask = 33;
					break;
				case 1:
					mask = 55;
					break;
				case 2:
					mask = 82;
					break;
				case 3:
					mask = 77;
					break;
				case 4:
					mask = 57;
					break;
				case 5:
					mask = 12;
					break;
				default:
					mask = 11;
					break;
				}
				// Each char is XORed with the block key combined with a mask picked by position
				// mod 7; for example pos 8 gives mask 55, and with key 59 the char is XORed with
				// 59 ^ 55 = 12.
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			// Interning makes each entry share storage with any equal string literal.
			decoded[count++] = new String(chars).intern();
			// If the block has more text, the char at the new offset is the next chunk's length,
			// and the next pass skips it.
			if ((offset += chunkLength) < blockLength) {
				chunkLength = block.charAt(offset);
				continue;
			}
			if (lastBlock) {
				break;
			}
			// Switches to the second block with its own first length and key, and lastBlock makes
			// the end of that block end the loop.
			block = "";
			blockLength = "".length();
			chunkLength = '&';
			key = 19;
			lastBlock = true;
			offset = -1;
		}
		strings = decoded;
	}

	private static final long serialVersionUID = -1385175209613859822L;

	public Style defaultStyle;

	public Style familyStyle;

	public Style errorStyle;

	JRadioButton standardRadio;

	JRadioButton advancedRadio;

	private JPanel footerPanel;

	private JPanel modePanel;

	private BannerPanel headerPanel;

	private JButton okButton;

	/** return code of the dialog, one of the JOptionPane options */
	public  int result = JOptionPane.CANCEL_OPTION;
	
	/** button group containing the mode choices */
	private final ButtonGroup modeGroup = new ButtonGroup();

	public String text = "";

	private EdfMode mode = EdfMode.UNDEFINED;

	// We use a key listener via the root pane to close the dialog when the escape
	// key is pressed
	ActionListener escapeListener = new ActionListener() {
		public void actionPerformed(final ActionEvent e) {
			cancel();
		}
	};

	private JTextPane logPane;

	private JScrollPane logScroll;

	/**
	 * Create the dialog.
	 * 
	 * @param parent
	 */
	public ModeChoiceDialog(final JDialog parent, final EdfMode mode) {
		// APPLICATION_MODAL blocks input to the application's other windows, and setVisible(true)
		// does not return until accept or cancel hides the dialog.
		super(parent, Dialog.ModalityType.APPLICATION_MODAL);
		//
		final KeyStroke strokeEscape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child component holds the focus.
		rootPane.registerKeyboardAction(escapeListener, strokeEscape, JComponent.WHEN_IN_FOCUSED_WINDOW);
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(ModeChoiceDialog.class.getResource(strings[19])));
		//
		this.mode = mode;
		// The listener gets the mode as it was passed in; later assignments to this.mode in accept
		// do not change the value the listener holds.
		addWindowListener(new WindowCloseHandler2(this, this.mode));
		setTitle(strings[26]);
		// The later pack() replaces this size with the layout's preferred size.
		setSize(380, 407);
		getContentPane().setLayout(new MigLayout("", strings[0], strings[41]));
		//
		headerPanel = new BannerPanel(false);
		final String[] state = DiagnosticInfo.getState();
		getContentPane().add(headerPanel, strings[29]);
		modePanel = new JPanel();
		modePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		getContentPane().add(modePanel, strings[38]);
		modePanel.setLayout(new MigLayout("", strings[14], strings[39]));

		standardRadio = new JRadioButton(strings[35]);
		standardRadio.setFont(new Font(strings[27], Font.PLAIN, 12));
		standardRadio.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				refreshLog();
			}
		});
		modeGroup.add(standardRadio);
		// Standard starts selected, so OK with no click gives EDFSTANDARD, and the log keeps its
		// first text until a button is clicked.
		standardRadio.setSelected(true);
		modePanel.add(standardRadio, strings[15]);

		advancedRadio = new JRadioButton(strings[3]);
		advancedRadio.setFont(new Font(strings[13], Font.PLAIN, 12));
		advancedRadio.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				refreshLog();
			}
		});
		modeGroup.add(advancedRadio);
		modePanel.add(advancedRadio, strings[1]);

		footerPanel = new JPanel();
		footerPanel.setBorder(null);
		getContentPane().add(footerPanel, strings[8]);
		footerPanel.setLayout(new MigLayout(strings[36], strings[5], strings[7]));

		JPanel buttons = new JPanel();
		footerPanel.add(buttons, strings[12]);
		buttons.setLayout(new MigLayout(strings[37], strings[40], strings[20]));

		JButton cancelButton = new JButton(strings[2]);
		cancelButton.setActionCommand(strings[34]);
		cancelButton.setIcon(IconLoader2.loadIcon(strings[31], strings[30], 16));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				cancel();
			}
		});
		buttons.add(cancelButton, strings[42]);

		okButton = new JButton(strings[24]);
		okButton.setFont(new Font(strings[13], Font.BOLD, 11));
		okButton.setActionCommand(strings[10]);
		okButton.setIcon(IconLoader2.loadIcon(strings[9], strings[23], 16));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				accept();
			}
		});
		// Makes Enter trigger OK from anywhere in the dialog.
		this.getRootPane().setDefaultButton(okButton);
		buttons.add(okButton, strings[4]);

		logScroll = new JScrollPane();
		getContentPane().add(logScroll, strings[17]);

		logPane = new JTextPane();
		logScroll.setViewportView(logPane);
		logPane.setText(strings[18]);
		// Packing before placing means the dialog is centred using its final size.
		this.pack();
		this.setLocationRelativeTo(parent);
		//
		defaultStyle = logPane.getStyle(strings[32]);
		familyStyle = logPane.addStyle(strings[21], defaultStyle);
		StyleConstants.setFontFamily(familyStyle, strings[11]);
		errorStyle = logPane.addStyle(strings[28], familyStyle);
		StyleConstants.setForeground(errorStyle, Color.RED);

		if (state == null) {
			Checks2.verify(new String[2]);
		}
	}

	/**
	 * Rebuilds the log: two headings, then the enabled flags' labels one per line, a blank line,
	 * two more headings, then the disabled flags' labels.
	 */
	final void refreshLog() {
		final String[] state = DiagnosticInfo.getState();
		final Document doc = logPane.getDocument();
		try {
			// Clears the whole document. If this fails, the error is logged and new text is
			// appended after whatever remains.
			doc.remove(0, doc.getLength());
		}
		catch (final BadLocationException e) {
			Log.logger.debug(Log.stackTrace(e));
		}

		appendText(strings[33]);
		appendText(strings[22]);
		final FeatureFlag[] features = FeatureFlag.values();
		// without a state, the first entry is read before the bound is checked
		for (int index = 0; (state == null && index == 0) || index < features.length; index++) {
			final FeatureFlag feature = features[index];
			if (feature.isEnabled()) {
				appendText(String.valueOf(feature.getLabel()) + "\n");
			}
		}
		appendText("\n");
		appendText(strings[16]);
		appendText(strings[25]);
		final FeatureFlag[] otherFeatures = FeatureFlag.values();
		for (int index = 0; (state == null && index == 0) || index < otherFeatures.length; index++) {
			final FeatureFlag feature = otherFeatures[index];
			if (!feature.isEnabled()) {
				appendText(String.valueOf(feature.getLabel()) + "\n");
			}
		}
		this.okButton.setEnabled(true);
	}

	/**
	 * @param s text appended to the log pane
	 */
	public void appendText(final String s) {
		try {
			final Document doc = logPane.getDocument();
			// With the caret at the end and no selection, replaceSelection inserts s at the end of
			// the document.
			logPane.setCaretPosition(doc.getLength());
			logPane.replaceSelection(s);
			//
			final Rectangle view = logPane.modelToView(doc.getLength());
			if (view != null) {
				logPane.scrollRectToVisible(view);
			}
		}
		catch (final BadLocationException e) {
			System.out.println(strings[6] + e);
		}
	}

	/**
	 * accepts a dialog
	 */
	private void accept() {
		// The result is set before hiding so that the caller, released from the modal wait, sees
		// OK_OPTION.
		result = JOptionPane.OK_OPTION;
		setVisible(false);
		text = "";
		// The two buttons share one group and standard starts selected, so anything other than
		// standard means advanced.
		mode = standardRadio.isSelected() ? EdfMode.EDFSTANDARD : EdfMode.EDFAVANCEE;
	}

	/**
	 * Leaves mode as it was passed to the constructor, so getMode after a cancel returns that
	 * value.
	 */
	final void cancel() {
		result = JOptionPane.CANCEL_OPTION;
		setVisible(false);
	}

	/**
	 * @return result of the dialog, {@link JOptionPane#OK_OPTION} or {@link JOptionPane#CANCEL_OPTION}
	 */
	public int getResult() {
		return result;
	}

	public EdfMode getMode() {
		return mode;
	}

}
