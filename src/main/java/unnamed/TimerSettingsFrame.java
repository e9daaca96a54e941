/*
 * Builds an always-on-top Swing window for setting a timer amount and unit and passing them to a
 * ChangeManager. The constructor lays out a MigLayout panel with a toolbar of six icon buttons, an
 * amount control, a unit control, a result label, and OK and Cancel buttons. The toolbar buttons
 * are made through ButtonFactory2 and the MainWindow4. Each change to either control is pushed to
 * the ChangeManager, when one is given, and rewrites the result label from the amount, the unit
 * and getUnitLabel. All visible text comes from a string table decoded once in a static
 * initializer.
 */
package unnamed;

import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class TimerSettingsFrame extends JFrame {

	/**
	 * The constructor may receive null here; every use of cm is guarded.
	 */
	ChangeManager cm = null;
	MainWindow4 mw = null;

	/**
	 * Create the frame.
	 */
	public TimerSettingsFrame(ChangeManager cm1, MainWindow4 mw1, String windowTitle) {
		cm = cm1;
		// mw must be set before createToolBar runs below, since that method dereferences mw
		// without a null check.
		mw = mw1;
		
		setAlwaysOnTop(true);
		setTitle(windowTitle);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 450, 300);
		// contentPanel and toolBarPanel are field initializers, so they already exist when the
		// constructor body runs.
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", strings[21], strings[17]));
		
		JPanel panel = new JPanel();
		contentPanel.add(panel, strings[2]);
		panel.setLayout(new MigLayout("", strings[3], strings[28]));
		
		JToolBar toolBar = createToolBar();
		toolBarPanel.add(toolBar);
		
		contentPanel.add(toolBarPanel, strings[7]);
		

		// The names follow enum declaration order, so a combo index maps straight back to its
		// constant through aunits[i].
		AmountUnit[] aunits = AmountUnit.values();
		String[] aunitnames = new String[aunits.length];
		for (int i=0;i<aunits.length;i++) {
			aunitnames[i] = aunits[i].name(); 
		}
		
		amountSpinner = new LabeledControl(strings[22], 1, 60, 1);
		// When the combo index is 0, the label shows the amount divided by 1000.0, so 250 reads as
		// 0.25.
		amountSpinner.addActionListener((ActionEvent e) -> {
			int val = amountSpinner.getValue();
			if (cm != null) {
				cm.setAmount(val);
			}
			String s2 = strings[34] + (unitCombo.getValue() == 0 ? val/1000.0 : val) + " " + getUnitLabel() + " " + strings[37];
			resultLabel.setText(s2);
		});
		contentPanel.add(amountSpinner, strings[11]);
		
		
		// The combo starts on SECONDS, and cm is told the same unit, so the model and the UI agree
		// before any event fires.
		unitCombo = new LabeledControl(strings[43], aunitnames, AmountUnit.SECONDS.ordinal());
		if (cm != null) {
			cm.setUnit(AmountUnit.SECONDS);
		}
		unitCombo.addActionListener((ActionEvent e) -> {
			int i = unitCombo.getValue();
			AmountUnit x = aunits[i];
				// The amount is reset to 1 before the maximum changes, so an old value such as 45
				// cannot sit above a smaller new maximum such as 24 for HOURS. Any unit not listed
				// below leaves the maximum unchanged.
				amountSpinner.setValue(1);
				if (x == AmountUnit.MILLISECONDS) {
					amountSpinner.setMaximum(1000);
				}
				else if (x == AmountUnit.SECONDS || x == AmountUnit.MINUTES) {
					amountSpinner.setMaximum(60);
				}
				else if (x == AmountUnit.HOURS) {
					amountSpinner.setMaximum(24);
				}
				else if (x == AmountUnit.DAY) {
					amountSpinner.setMaximum(31);
				}
				if (cm != null) {
					cm.setUnit(x);
				}
				// This uses the same prefix and suffix entries as prefixText and suffixText.
				String s2 = strings[47] + (unitCombo.getValue() == 0 ? amountSpinner.getValue() / 1000.0 : amountSpinner.getValue()) + " " + getUnitLabel() + " " + strings[0];
				resultLabel.setText(s2);
		});
		contentPanel.add(unitCombo, strings[9]);
		
		resultLabel = new JLabel(strings[36]);
		contentPanel.add(resultLabel, strings[32]);

		
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, strings[18]);
			{
				JButton okButton = new JButton(strings[20]);
				okButton.setActionCommand(strings[1]);
				// Both OK and Cancel only hide the frame; neither undoes values the listeners have
				// already passed to cm.
				okButton.addActionListener((e) -> {
					setVisible(false);
				});
				buttonPane.add(okButton);
				// Pressing Enter in the frame triggers OK.
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton(strings[15]);
				cancelButton.setActionCommand(strings[8]);
				cancelButton.addActionListener((e) -> {
					setVisible(false);
				});
				buttonPane.add(cancelButton);
			}
		}
	}


	/**
	 * Each of the six buttons uses one mw.getLastSegment result for all four icon arguments. It
	 * also gets a path from mw.getPathPrefix, a Messages, and a ToolAction bound to this frame
	 * with an empty fallback name.
	 */
	private JToolBar createToolBar() {
		
		JToolBar toolBar = new JToolBar(JToolBar.HORIZONTAL);
		toolBar.setFloatable(false);
		
		String tooltip = "";
		String fallbackFileName = "";
		// Every button gets this icon size.
		int iconSize = 32;

		
		String startIcon = mw.getLastSegment(strings[19]);
		String startPath = mw.getPathPrefix(strings[16]);
		Messages startMessages = new Messages(strings[46]);
		startButton = ButtonFactory2
				.createButton(null, startIcon, startIcon, startIcon, startIcon, startPath, null, new ToolActionOne(this, fallbackFileName), startMessages, iconSize);
		startButton.setSelected(false);

		toolBar.add(startButton);

		String stopIcon = mw.getLastSegment(strings[41]);
		String stopPath = mw.getPathPrefix(strings[29]);
		Messages stopMessages = new Messages(strings[30]);
		stopButton = ButtonFactory2
				.createButton(null, stopIcon, stopIcon, stopIcon, stopIcon, stopPath, null, new ToolActionTwo(this, fallbackFileName), stopMessages, iconSize);
		stopButton.setSelected(false);

		toolBar.add(stopButton);

		String resetIcon = mw.getLastSegment(strings[48]);
		String resetPath = mw.getPathPrefix(strings[5]);
		Messages resetMessages = new Messages(strings[6]);
		resetButton = ButtonFactory2
				.createButton(null, resetIcon, resetIcon, resetIcon, resetIcon, resetPath, null, new ToolActionThree(this, fallbackFileName), resetMessages, iconSize);
		resetButton.setSelected(false);

		toolBar.add(resetButton);

		String pauseIcon = mw.getLastSegment(strings[10]);
		String pausePath = mw.getPathPrefix(strings[38]);
		Messages pauseMessages = new Messages(strings[12]);
		pauseButton = ButtonFactory2
				.createButton(null, pauseIcon, pauseIcon, pauseIcon, pauseIcon, pausePath, null, new ToolActionFour(this, fallbackFileName), pauseMessages, iconSize);
		pauseButton.setSelected(false);

		toolBar.add(pauseButton);

		String secondsIcon = mw.getLastSegment(strings[4]);
		String secondsPath = mw.getPathPrefix(strings[14]);
		Messages secondsMessages = new Messages(strings[27]);
		secondsButton = ButtonFactory2
				.createButton(null, secondsIcon, secondsIcon, secondsIcon, secondsIcon, secondsPath, null, new ToolActionFive(this, fallbackFileName), secondsMessages, iconSize);
		// This is the only button that starts selected, which matches the initial SECONDS unit.
		secondsButton.setSelected(true);

		toolBar.add(secondsButton);

		String daysIcon = mw.getLastSegment(strings[45]);
		String daysPath = mw.getPathPrefix(strings[23]);
		Messages daysMessages = new Messages(strings[31]);
		daysButton = ButtonFactory2
				.createButton(null, daysIcon, daysIcon, daysIcon, daysIcon, daysPath, null, new ToolActionSix(this, fallbackFileName), daysMessages, iconSize);
		daysButton.setSelected(false);

		toolBar.add(daysButton);
		
		return toolBar;
	}
	
	
	
	/**
	 * Builds the window on the Swing event dispatch thread.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new MainRunnable());
	}

	private final JPanel contentPanel = new JPanel();
	private final JPanel toolBarPanel = new JPanel();
	JButton startButton = null;
	JButton stopButton = null;
	private JButton resetButton = null;
	JButton pauseButton = null;
	JButton secondsButton = null;
	private JButton minutesButton = null;
	private JButton hoursButton = null;
	private JButton daysButton = null;
	
	/**
	 * Static initialization of strings finishes before any instance exists, so these entries are
	 * already filled.
	 */
	final String prefixText = strings[47];
	final String suffixText = strings[0];

	private JLabel resultLabel;

	private LabeledControl unitCombo;

	private LabeledControl amountSpinner;


	/**
	 * For combo indexes 0 to 4, returns one table entry when the amount is exactly 1 and another
	 * entry otherwise. For example, index 2 with amount 1 gives strings[44], and with amount 5
	 * gives strings[25]. Any other index returns the empty s2.
	 */
	public String getUnitLabel() {
		String s2 = "";
		
		if (unitCombo.getValue() == 0) {
			if (amountSpinner.getValue() == 1) {
				s2 = strings[24];
			}
			else {
				s2 = strings[40];
			}
		}
		if (unitCombo.getValue() == 1) {
			if (amountSpinner.getValue() == 1) {
				s2 = strings[39];
			}
			else {
				s2 = strings[42];
			}
		}
		if (unitCombo.getValue() == 2) {
			if (amountSpinner.getValue() == 1) {
				s2 = strings[44];
			}
			else {
				s2 = strings[25];
			}
		}
		if (unitCombo.getValue() == 3) {
			if (amountSpinner.getValue() == 1) {
				s2 = strings[26];
			}
			else {
				s2 = strings[35];
			}
		}
		if (unitCombo.getValue() == 4) {
			if (amountSpinner.getValue() == 1) {
				s2 = strings[33];
			}
			else {
				s2 = strings[13];
			}
		}
		
		
		return s2;
	}


	/**
	 * Filled with 49 entries by the static block below and then never reassigned.
	 */
	private static final String[] strings;
	static {
		// decode the string table: length-prefixed parts, each XORed with a key and a rotating mask
		String[] a = new String[49];
		int count = 0;
		
		String str = "";
		int strLength = str.length();
		int partLength = '\f';
		int idx = -1;
		int key = 27;
		boolean lastTable = false;

		for (;strLength > 0;) {
			idx++;
			String part = str.substring(idx, idx + partLength);
			char[] chars = part.toCharArray();
			int lim = 0;
			do {
				int mask;
				switch (lim % 7) {
				case 0:
					mask = 46;
					break;
				case 1:
					mask = 13;
					break;
				case 2:
					mask = 53;
					break;
				case 3:
					mask = 88;
					break;
				case 4:
					mask = 109;
					break;
				case 5:
					mask = 14;
					break;
				default:
					mask = 58;
					break;
				}
				chars[lim] = (char) (chars[lim] ^ (key ^ mask));
				lim++;
			} while (lim < chars.length);
			// Each decoded part fills the next slot in order, so table order sets the indexes used
			// throughout the class.
			a[count++] = new String(chars).intern();

			// After a part, the following char holds the length of the next part; idx++ at the top
			// of the loop then skips past that length char.
			idx += partLength;
			if (idx < strLength) {
				partLength = str.charAt(idx);
				continue;
			}
			// When the first table runs out, the loop switches once to a second table with its own
			// starting length and key. The second exhaustion stops the loop.
			if (lastTable) {
				break;
			}
			lastTable = true;
			str = "";
			strLength = str.length();
			partLength = '\u0017';
			idx = -1;
			key = 18;
		}
		
		strings = a;
	};


	/** Opens the timer settings of a new main window, which makes them. */
	static class MainRunnable implements Runnable {
		public void run() {
			try {
				// Constructs the main window with a new AppContext4 and Properties2, then shows
				// its updater field.
				MainWindow4 window = new MainWindow4(new AppContext4(), new Properties2());
				window.updater.setVisible(true);
			} catch (Exception e) {
				// Any exception is logged through Log instead of propagating out of run on the
				// event thread.
				Log.logger.error(Log.describe(e));
			}
		}
	}
}
