package unnamed;

import annotations.NonNull;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Position;

import net.miginfocom.swing.MigLayout;

/**
 * Registered as a settings observer on the context's events only while shown (see setVisible and
 * dispose), so onSettingsChanged can mark the dialog dirty from outside changes; as a KeyHandler
 * it accepts every key event.
 */
public class SettingsDialog2 extends JDialog implements SettingsObserver, KeyHandler {
	private static final long serialVersionUID = 1L;

	/** ESC key action implemented as an ActionListener */
	ActionListener escapeAction = e -> handleClose();

	// ---------------------------
	// Internal state / flags
	// ---------------------------
	private boolean initialized = false;
	/**
	 * True while controls are being filled from stored values or the language is being applied.
	 * markDirty, the feature check box and the theme list ignore changes while it is set, and
	 * refreshState skips its whole validation pass if it finds it already true. populateFields is
	 * the step that clears it after loadFromSettings sets it.
	 */
	@Deprecated
	boolean updating = false;
	/**
	 * Set only when the log directory was picked through its chooser; from then on refreshState
	 * lets an invalid log path keep Save disabled. loadFromSettings clears it.
	 */
	boolean jPathSet = false;
	/**
	 * Set only when the archive directory was picked through its chooser; from then on
	 * refreshState lets an invalid archive path keep Save disabled.
	 */
	boolean mPathSet = false;
	/**
	 * Set only when the cache directory was picked through its chooser; from then on refreshState
	 * lets an invalid cache path keep Save disabled. loadFromSettings clears it.
	 */
	boolean vPathSet = false;
	/**
	 * Holds the Save button returned by createButtonBar; it must exist before loadFromSettings
	 * runs, because that method disables it at once.
	 */
	private JButton applyButton;
	/**
	 * Cleared at the end of construction and in finish; handleClose asks for confirmation only
	 * while it is true.
	 */
	boolean dirty = false; // tracks unsaved changes
	/**
	 * Static, so building a second dialog replaces the list that selectMatch and the selection
	 * handler of the first dialog read.
	 */
	protected static JList<?> optionList; // theme list

	// ListSelectionHandler
	protected int lastListIndex = 0;
	/**
	 * Assigned in createInterfaceTab and attached to optionList there; it restores lastListIndex
	 * whenever the list ends up with no selection.
	 */
	protected ListSelectionListener listSelectionHandler = null;

	/**
	 * Created in the constructor with tab placement 1, which is SwingConstants.TOP; all five tabs
	 * are added to it in a fixed order that SettingsTab.fromIndex has to match for updateTabIcons.
	 */
	@NonNull
	private final JTabbedPane tabs;
	// ---------------------------
	// UI Components
	// ---------------------------
	private JTextField baseDirField, pathField, summaryField, folderField;
	private JCheckBox featureCheck;
	private JButton toggleButton, browseButton;
	private JTextField cacheDirField;
	private JLabel statusLabel;
	private JPanel innerPanel;
	private LanguageSelector languageCombo;
	private String savedPath = ""; // stored at startup
	public String currentPath = ""; // updated during runtime
	private JCheckBox autoCheck;
	private JLabel dirLabel;
	private JTextField customDirField;
	private JCheckBox firstCheck;
	private JCheckBox secondCheck;
	/**
	 * Static, so the tab the user last looked at survives closing the dialog: updateTabIcons
	 * records it and the next constructor reopens it with selectTab.
	 */
	private static int selectedTab = 0;
	private JCheckBox tooltipsCheck;
	private JLabel infoLabel;
	private JTextField logDirField;
	private JLabel logDirLabel;
	private JLabel logTitleLabel;
	private JTextField archiveField;
	private JLabel archiveIconLabel;
	private JLabel archiveTitleLabel;
	@NonNull
	private final JPanel contentPanel;
	private JPanel listPanel;
	private PathPickerPanel pathPicker;
	/**
	 * Starts from the theme in use when the dialog is built; refreshLookAndFeel replaces it with
	 * the newly active theme and finish(true) stores it in the preferences when it is not null.
	 */
	private String lookAndFeel = ThemeManager.currentTheme;
	private ValidationWatcher watcher;

	// ---------------------------
	// Fields
	// ---------------------------
	@NonNull
	private AppContext5 context;
	/**
	 * Taken from context.getPrefs in the constructor before any tab is built, because the general,
	 * sharing and loading code read lock flags and paths from it.
	 */
	private AppContext prefs; // preferences

	public void setContext(AppContext5 context) {
		this.context = context;
	}

	public AppContext5 getContext() {
		return context;
	}

	/**
	 * Searches the shared theme list for the first entry whose text starts with the given prefix,
	 * beginning at index 0 and moving forward as JList.getNextMatch does. When getFlags returns
	 * non-null a found entry stays selected; otherwise the selection is cleared. Any exception,
	 * including one thrown while optionList is still null, is logged rather than passed to the
	 * caller.
	 */
	public static void selectMatch(String text) {
		Checks2[] flags = SettingsDialog3.getFlags();
		try {
			int index = optionList.getNextMatch(text, 0, Position.Bias.Forward);
			try {
				if (index != -1) {
					optionList.setSelectedIndex(index);
					if (flags != null) {
						return;
					}
				}
			} catch (Exception e1) {
				throw wrap(e1);
			}
			optionList.clearSelection();
		} catch (Exception ex) {
			Log.logger.error(ex);
		}
	}

	/**
	 * Every translation key, MigLayout constraint string, icon folder and icon name used in this
	 * class is read by index from this array, so the indices in the code must stay aligned with
	 * the table built below.
	 */
	private static final String[] stringTable;

	static {
		// Decodes the packed string table: two blocks of length-prefixed segments, each XOR-ed with its own key
		String[] strings = new String[180];
		// The mask entry is picked by character position modulo seven, so each group of seven
		// characters in a segment is combined with the same seven values.
		int[] mask = { 54, 22, 48, 100, 109, 22, 16 };
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int segmentLength = 3;
		int position = -1;
		int key = 121;
		boolean secondBlock = false;
		// The character after each segment gives the length of the next one; when the first block
		// runs out, the loop switches to the second block with its own first length and key, and
		// it stops once that block is exhausted too.
		while (packedLength > 0) {
			position++;
			char[] chars = packed.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (key ^ mask[index % 7]));
				index++;
			} while (index < chars.length);
			// Interning makes equal table entries share one String instance.
			strings[count++] = new String(chars).intern();
			position += segmentLength;
			if (position < packedLength) {
				segmentLength = packed.charAt(position);
				continue;
			}
			if (secondBlock) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			segmentLength = 28;
			position = -1;
			key = 14;
			secondBlock = true;
		}
		stringTable = strings;
		// The shared theme list starts empty and the remembered tab starts at the first tab when
		// the class loads.
		optionList = null;
		selectedTab = 0;
	}

	/**
	 * Runs the validators registered while the tabs were built, in registration order, and stops
	 * at the first one that does not return TRUE. A null result counts as failure because
	 * Boolean.TRUE.equals(null) is false, and a validator that throws is logged with its stack
	 * trace and also counts as failure, so validateAndSave then writes nothing.
	 */
	public boolean validateAll() {
		Checks2[] flags = SettingsDialog3.getFlags();
		Iterator<Callable<Boolean>> itr = validators.iterator();
		boolean checkNext = flags != null;
		while (true) {
			if (checkNext && !itr.hasNext()) {
				return true;
			}
			Callable<Boolean> validator = itr.next();
			try {
				if (!Boolean.TRUE.equals(validator.call())) {
					return false;
				}
			} catch (Exception ex) {
				Log.logger.error(Log.stackTrace(ex));
				return false;
			}
			checkNext = true;
		}
	}

	/**
	 * Builds the general tab: a read-only summary, the feature check box with the folder field and
	 * its browse button, the cache directory with its chooser button, a status panel for the host
	 * and base path, and a box with the base directory and two check boxes. Most controls start
	 * disabled and refreshState enables the folder controls later. It reads prefs, so prefs must
	 * be set first, and the cache field it creates is reused by createSharingTab.
	 */
	private JPanel createGeneralTab(String fontName) {
		JPanel generalPanel = new JPanel();

		innerPanel = new JPanel();
		innerPanel.setPreferredSize(new Dimension(503, 90));
		String s = stringTable[78];
		JLabel label = new JLabel(Translator.translate(s));
		label.setOpaque(true);
		// deriveFont with an int sets the style, and 3 is Font.BOLD | Font.ITALIC; the Font
		// constructors below use 0 for plain, 1 for bold and 2 for italic.
		label.setFont(label.getFont().deriveFont(3));
		generalPanel.setLayout(new MigLayout("", stringTable[90], stringTable[77]));
		LabelledBorder border = new LabelledBorder(label, innerPanel, BorderFactory.createEtchedBorder());
		innerPanel.setBorder(border);
		generalPanel.add(innerPanel, stringTable[53]);
		innerPanel.setLayout(new MigLayout("", stringTable[123], stringTable[125]));

		JLabel summaryLabel = new JLabel(Translator.translate(stringTable[137]));
		summaryLabel.setToolTipText(Translator.translate(stringTable[22]));
		innerPanel.add(summaryLabel, stringTable[11]);
		summaryLabel.setFont(new Font(fontName, 2, 11));

		summaryField = new JTextField();
		innerPanel.add(summaryField, stringTable[83]);
		summaryField.setEnabled(false);
		summaryField.setEditable(false);
		summaryField.setToolTipText(Translator.translate(stringTable[140]));
		summaryField.setFont(new Font(fontName, 0, 11));
		summaryField.setColumns(10);
		summaryField.setBorder(BorderFactory.createCompoundBorder(summaryField.getBorder(),
				BorderFactory.createEmptyBorder(0, 5, 0, 0)));

		featureCheck = new JCheckBox(Translator.translate(stringTable[129]));
		featureCheck.setEnabled(false);
		innerPanel.add(featureCheck, stringTable[147]);
		// Sets dirty directly instead of through markDirty and then reruns refreshState, which
		// turns the folder field, browse button and toggle button on or off to match the new check
		// box state.
		featureCheck.addActionListener(e -> {
			if (!updating) {
				dirty = true;
				refreshState();
			}
		});
		s = Translator.translate(stringTable[143]);
		featureCheck.setToolTipText(new StringBuilder(stringTable[52]).append(s).append(stringTable[20]).toString());
		featureCheck.setFont(new Font(fontName, 0, 11));

		folderField = new JTextField();
		folderField.setToolTipText(Translator.translate(stringTable[157]));
		folderField.addKeyListener(new DispatchKeyListener(this));
		innerPanel.add(folderField, stringTable[43]);
		folderField.setEnabled(false);
		folderField.setFont(new Font(fontName, 0, 11));
		folderField.setColumns(10);
		folderField.setBorder(BorderFactory.createCompoundBorder(folderField.getBorder(),
				BorderFactory.createEmptyBorder(0, 5, 0, 0)));

		browseButton = new JButton("");
		browseButton.setIcon(IconLoader2.load(stringTable[95], stringTable[56], 24));
		innerPanel.add(browseButton, stringTable[100]);
		// Opens a chooser on the folder currently typed in the field; only result 0 changes
		// anything. If the chosen path does not exist its parent is used, so picking /data/new
		// when only /data exists writes /data. This chooser sets dirty but no path flag and does
		// not call refreshState.
		browseButton.addActionListener(e -> {
			File currentDir = new File(folderField.getText());
			AppFileChooser chooser = new AppFileChooser();
			chooser.setFileSelectionMode(2);
			chooser.setCurrentDirectory(currentDir.getAbsoluteFile());
			chooser.setSelectedFile(currentDir.getAbsoluteFile());
			chooser.setDialogTitle(Translator.translate(stringTable[89]));
			chooser.setApproveButtonText(Translator.translate(stringTable[70]));

			int result = chooser.showOpenDialog(this);
			// Returns focus to this dialog after the modal chooser closes.
			requestFocus();

			switch (result) {
			case 0: {
				if (chooser.getSelectedFile() == null) {
					break;
				}
				File fsd = chooser.getSelectedFile();
				File nfsd = null;
				if (fsd.exists()) {
					nfsd = chooser.getSelectedFile();
				} else {
					nfsd = new File(chooser.getSelectedFile().getParent());
				}
				dirty = true;
				folderField.setText(nfsd.getAbsolutePath());
				folderField.setToolTipText(folderField.getText());
				break;
			}
			default: {
			}
			}
			// Drops the chooser's child components once its result has been used.
			chooser.removeAll();
			chooser = null;
		});
		browseButton.setEnabled(false);

		cacheDirField = new JTextField();
		cacheDirField.addKeyListener(new DispatchWithHKeyListener(this));

		JLabel cacheLabel = new JLabel(Translator.translate(stringTable[33]));
		innerPanel.add(cacheLabel, stringTable[139]);
		cacheLabel.setToolTipText(null);
		cacheLabel.setFont(new Font(fontName, 2, 11));
		innerPanel.add(cacheDirField, stringTable[146]);
		cacheDirField.setToolTipText(Translator.translate(stringTable[80]));
		cacheDirField.setFont(new Font(fontName, 0, 11));
		cacheDirField.setColumns(10);
		cacheDirField.setBorder(BorderFactory.createCompoundBorder(cacheDirField.getBorder(),
				BorderFactory.createEmptyBorder(0, 5, 0, 0)));

		JLabel baseDirCheck = new JLabel("");
		baseDirCheck.setIcon(IconLoader2.load(stringTable[95], stringTable[5], 14));
		baseDirCheck.setHorizontalAlignment(0);
		baseDirCheck.setFont(new Font(fontName, 0, 11));
		innerPanel.add(baseDirCheck, stringTable[18]);

		JLabel baseDirCheck1 = new JLabel("");
		baseDirCheck1.setIcon(IconLoader2.load(stringTable[95], stringTable[5], 14));
		baseDirCheck1.setHorizontalAlignment(0);
		baseDirCheck1.setFont(new Font(fontName, 0, 11));
		innerPanel.add(baseDirCheck1, stringTable[127]);

		JLabel baseDirCheck2 = new JLabel("");
		baseDirCheck2.setIcon(IconLoader2.load(stringTable[95], stringTable[5], 14));
		baseDirCheck2.setHorizontalAlignment(0);
		baseDirCheck2.setFont(new Font(fontName, 0, 11));
		innerPanel.add(baseDirCheck2, stringTable[14]);

		JButton cacheButton = new JButton();
		cacheButton.setIcon(IconLoader2.load(stringTable[95], stringTable[106], 24));
		cacheButton.setMaximumSize(new Dimension(30, 30));
		// Picking a new cache directory is possible only when the preferences do not lock it;
		// populateFields applies the same rule to the text field.
		cacheButton.setEnabled(!prefs.isCacheLocked());
		innerPanel.add(cacheButton, stringTable[132]);

		toggleButton = new JButton(Translator.translate(stringTable[16]));
		innerPanel.add(toggleButton, stringTable[119]);
		// Stays disabled until refreshState finds a base directory, a host and a selected feature
		// check box.
		toggleButton.setEnabled(false);

		// ---------------------------
		// Cache button → choose directory
		// ---------------------------
		cacheButton.addActionListener(e -> {
			// Same chooser flow as the browse button, but it also sets vPathSet, so from now on an
			// invalid cache path keeps Save disabled; refreshState is not called here, so the Save
			// button reflects the change on the next refresh.
			File currentDir = new File(cacheDirField.getText());
			AppFileChooser chooser = new AppFileChooser();
			chooser.setFileSelectionMode(2);
			chooser.setCurrentDirectory(currentDir.getAbsoluteFile());
			chooser.setSelectedFile(currentDir.getAbsoluteFile());
			chooser.setDialogTitle(Translator.translate(stringTable[42]));
			chooser.setApproveButtonText(Translator.translate(stringTable[82]));

			int result = chooser.showOpenDialog(this);
			requestFocus();

			switch (result) {
			case 0: {
				if (chooser.getSelectedFile() == null) {
					break;
				}
				File fsd = chooser.getSelectedFile();
				File nfsd = null;
				if (fsd.exists()) {
					nfsd = chooser.getSelectedFile();
				} else {
					nfsd = new File(chooser.getSelectedFile().getParent());
				}
				dirty = true;
				vPathSet = true;
				cacheDirField.setText(nfsd.getAbsolutePath());
				cacheDirField.setToolTipText(cacheDirField.getText());
				break;
			}
			default: {
			}
			}
			chooser.removeAll();
			chooser = null;
		});

		JPanel statusPanel = new JPanel();
		statusPanel.setBorder(new EtchedBorder(1, null, null));
		generalPanel.add(statusPanel, stringTable[14]);
		statusPanel.setLayout(new MigLayout("", stringTable[154], stringTable[66]));

		JLabel statusIcon = new JLabel("");
		statusPanel.add(statusIcon, stringTable[72]);
		statusIcon.setIcon(IconLoader2.load(stringTable[95], stringTable[61], 24));
		statusIcon.setHorizontalAlignment(0);
		statusIcon.setFont(new Font(fontName, 0, 11));

		// refreshState replaces this text with the host name, a separator and the port when host
		// details are found, and turns it red when they are not.
		statusLabel = new JLabel(stringTable[64]);
		statusPanel.add(statusLabel, stringTable[39]);
		statusLabel.setFont(new Font(fontName, 1, 11));

		JLabel statusCheck = new JLabel("");
		statusPanel.add(statusCheck, stringTable[71]);
		statusCheck.setIcon(IconLoader2.load(stringTable[95], stringTable[5], 14));
		statusCheck.setHorizontalAlignment(0);
		statusCheck.setFont(new Font(fontName, 0, 11));

		// refreshState decides from this field's text whether to look up the host at all.
		pathField = new JTextField("");
		statusPanel.add(pathField, stringTable[165]);
		pathField.setEnabled(false);
		pathField.setEditable(false);
		pathField.setFont(new Font(fontName, 0, 11));
		pathField.setColumns(10);
		pathField.setBorder(BorderFactory.createCompoundBorder(pathField.getBorder(),
				BorderFactory.createEmptyBorder(0, 5, 0, 0)));

		App3 app = App3.getApp();
		Account account = app.getAccount();
		String str = Messages.format(stringTable[34], new Object[0]);
		// The picker starts from the stored base path and the account's project path;
		// loadFromSettings later overwrites its path with the current project directory.
		pathPicker = new PathPickerPanel(this, prefs.getBasePath(), account.getProjectPath(), str, "",
				stringTable[25], true, true, false);
		statusPanel.add(pathPicker, stringTable[87]);
		ComponentUtil.apply(pathPicker, false);

		JPanel infoPanel = new JPanel();
		infoPanel.setBorder(new EtchedBorder(1, null, null));
		generalPanel.add(infoPanel, stringTable[114]);
		infoPanel.setLayout(new MigLayout("", stringTable[130], stringTable[9]));

		infoLabel = new JLabel("");
		infoPanel.add(infoLabel, stringTable[142]);
		infoLabel.setFont(new Font(fontName, 0, 11));

		JLabel baseLabel = new JLabel(Translator.translate(stringTable[68]));
		infoPanel.add(baseLabel, stringTable[26]);
		baseLabel.setFont(new Font(fontName, 0, 11));

		baseDirField = new JTextField();
		infoPanel.add(baseDirField, stringTable[144]);
		baseDirField.setEditable(false);
		baseDirField.setToolTipText(Translator.translate(stringTable[107]));
		baseDirField.setFont(new Font(fontName, 1, 14));
		baseDirField.setColumns(10);

		// Kept only in this local variable, so nothing else in the dialog ever reads or writes
		// this field.
		JTextField spareField = new JTextField();
		infoPanel.add(spareField, stringTable[59]);
		spareField.setEditable(false);
		spareField.setEnabled(false);
		spareField.setColumns(10);

		JPanel infoInner = new JPanel();
		infoInner.setBorder(
				new TitledBorder(UIManager.getBorder(stringTable[96]), Translator.translate(stringTable[8]), 4, 2, null));
		infoInner.setLayout(new MigLayout(stringTable[15], stringTable[148], stringTable[37]));

		firstCheck = new JCheckBox(Translator.translate(stringTable[153]));
		firstCheck.setEnabled(false);
		// These two check boxes feed session.setFeatureOn and session.setSecondOn in
		// validateAndSave; loadFromSettings always resets both to unselected rather than reading a
		// stored value.
		firstCheck.addActionListener(e -> markDirty());
		infoInner.add(firstCheck, stringTable[128]);

		secondCheck = new JCheckBox(Translator.translate(stringTable[2]));
		secondCheck.setEnabled(false);
		secondCheck.addActionListener(e -> markDirty());
		secondCheck.setSelected(false);
		infoInner.add(secondCheck, stringTable[109]);
		generalPanel.add(infoInner, stringTable[40]);
		return generalPanel;
	}

	/**
	 * Filled while the tabs are built, before any save can happen; validateAll runs the entries in
	 * the order they were added.
	 */
	@NonNull
	private List<Callable<Boolean>> validators = new ArrayList<>();

	/**
	 * The tuning panel receives the context and markDirty as its change callback, and its trySave
	 * is registered as a validator, so a failing save on this tab stops validateAndSave before any
	 * preference is written.
	 */
	private TuningPanel createBindingsTab() {
		var panel = new TuningPanel(
				this.getContext(), 
				this::markDirty
				);
		validators.add(panel::trySave);
		return panel;
	}

	/**
	 * Builds the sharing tab with the log directory, an automatic check box with a custom
	 * directory, and the archive directory. It borrows the cache field's border, so it must be
	 * built after createGeneralTab or cacheDirField is still null.
	 */
	private Component createSharingTab(String fontName) {
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new MigLayout("", stringTable[69], stringTable[12]));
		JPanel shareInner = new JPanel();

		shareInner.setPreferredSize(new Dimension(503, 90));
		shareInner.setBounds(3, 339, 581, 119);
		JLabel shareLabel = new JLabel(Translator.translate(stringTable[156]));
		shareLabel.setOpaque(true);
		shareLabel.setFont(shareLabel.getFont().deriveFont(3));
		shareInner.setBorder(new LabelledBorder(shareLabel, shareInner, BorderFactory.createEtchedBorder()));
		mainPanel.add(shareInner, stringTable[114]);

		shareInner.setLayout(new MigLayout(stringTable[175], stringTable[117], stringTable[167]));
		logTitleLabel = new JLabel(Translator.translate(stringTable[51]));
		logTitleLabel.setToolTipText(null);
		logTitleLabel.setFont(new Font(fontName, 2, 11));
		shareInner.add(logTitleLabel, stringTable[81]);

		logDirLabel = new JLabel("");
		logDirLabel.setIcon(IconLoader2.load(stringTable[95], stringTable[5], 14));
		logDirLabel.setHorizontalAlignment(0);
		logDirLabel.setFont(new Font(fontName, 0, 11));
		shareInner.add(logDirLabel, stringTable[45]);

		logDirField = new JTextField();
		// Typing in the log field is routed to this dialog's key handling, like the other
		// directory fields with their own dispatch listeners.
		logDirField.addKeyListener(new RepeatDispatchKeyListener(this));

		logDirField.setFont(new Font(fontName, 0, 11));
		logDirField.setColumns(10);
		logDirField.setBorder(BorderFactory.createCompoundBorder(cacheDirField.getBorder(),
				BorderFactory.createEmptyBorder(0, 5, 0, 0)));
		shareInner.add(logDirField, stringTable[50]);

		JButton logButton = new JButton("");
		shareInner.add(logButton, stringTable[158]);
		logButton.setMaximumSize(new Dimension(30, 30));
		logButton.setIcon(IconLoader2.load(stringTable[95], stringTable[106], 24));
		logButton.setEnabled(!prefs.isLogLocked());
		// Flushes pending context events before opening the chooser. An accepted choice sets dirty
		// and jPathSet and calls refreshState at once, so an unusable log path disables Save
		// straight away.
		logButton.addActionListener(e -> {
			context.getEvents().flushPending();
			File currentDir = new File(logDirField.getText());
			AppFileChooser chooser = new AppFileChooser();
			chooser.setFileSelectionMode(2);
			chooser.setCurrentDirectory(currentDir.getAbsoluteFile());
			chooser.setSelectedFile(currentDir.getAbsoluteFile());
			chooser.setDialogTitle(Translator.translate(stringTable[74]));
			chooser.setApproveButtonText(Translator.translate(stringTable[54]));

			int result = chooser.showOpenDialog(this);
			requestFocus();

			switch (result) {
			case 0: {
				if (chooser.getSelectedFile() == null) {
					break;
				}
				File fsd = chooser.getSelectedFile();
				File nfsd = null;
				if (fsd.exists()) {
					nfsd = chooser.getSelectedFile();
				} else {
					nfsd = new File(chooser.getSelectedFile().getParent());
				}
				logDirField.setText(nfsd.getAbsolutePath());
				dirty = true;
				jPathSet = true;
				refreshState();
				break;
			}
			default: {
			}
			}
			chooser.removeAll();
			chooser = null;
		});

		JPanel autoPanel = new JPanel();
		shareInner.add(autoPanel, stringTable[145]);
		autoPanel.setLayout(new MigLayout(stringTable[175], stringTable[138], stringTable[6]));

		// Starts disabled and is never enabled in this class; its state is still loaded by
		// populateFields and saved by validateAndSave.
		autoCheck = new JCheckBox(Translator.translate(stringTable[92]));
		autoCheck.setEnabled(false);
		autoPanel.add(autoCheck, stringTable[3]);

		dirLabel = new JLabel(Translator.translate(stringTable[150]));
		autoPanel.add(dirLabel, stringTable[41]);

		customDirField = new JTextField();
		customDirField.addKeyListener(new DispatchWithFKeyListener(this));
		autoPanel.add(customDirField, stringTable[27]);
		customDirField.setColumns(10);

		// ---------------------------
		// Archive directory selector
		// ---------------------------
		Dimension size = new Dimension(503, 90);
		JPanel archiveInner = new JPanel();
		archiveInner.setPreferredSize(size);
		archiveInner.setBounds(3, 339, 581, 119);
		JLabel archiveLabel = new JLabel(Translator.translate(stringTable[91]));
		archiveLabel.setOpaque(true);
		archiveLabel.setFont(archiveLabel.getFont().deriveFont(3));
		archiveInner.setBorder(new LabelledBorder(archiveLabel, archiveInner, BorderFactory.createEtchedBorder()));
		mainPanel.add(archiveInner, stringTable[14]);

		archiveInner.setLayout(new MigLayout(stringTable[175], stringTable[30], stringTable[19]));

		archiveTitleLabel = new JLabel(Translator.translate(stringTable[133]));
		archiveTitleLabel.setToolTipText(null);
		archiveTitleLabel.setFont(new Font(fontName, 2, 11));
		archiveInner.add(archiveTitleLabel, stringTable[141]);

		archiveIconLabel = new JLabel("");
		archiveIconLabel.setIcon(IconLoader2.load(stringTable[95], stringTable[5], 14));
		archiveIconLabel.setHorizontalAlignment(0);
		archiveIconLabel.setFont(new Font(fontName, 0, 11));
		archiveInner.add(archiveIconLabel, stringTable[73]);

		archiveField = new JTextField();
		archiveField.addKeyListener(new DispatchWithGKeyListener(this));
		archiveField.setFont(new Font(fontName, 0, 11));
		archiveField.setColumns(10);
		archiveField.setBorder(BorderFactory.createCompoundBorder(cacheDirField.getBorder(),
				BorderFactory.createEmptyBorder(0, 5, 0, 0)));
		archiveInner.add(archiveField, stringTable[50]);

		JButton archiveButton = new JButton("");
		archiveInner.add(archiveButton, stringTable[76]);
		archiveButton.setMaximumSize(new Dimension(30, 30));
		archiveButton.setIcon(IconLoader2.load(stringTable[95], stringTable[106], 24));
		archiveButton.setEnabled(!prefs.isArchiveLocked());
		AppContext4 appCtx = AppContext4.getInstance();
		// The extra read-only field showing the watcher's validator root is created only when a
		// monitor exists; otherwise userDirField stays null.
		if (appCtx.getMonitor() != null) {
			archiveInner.add(new JLabel(Translator.translate(stringTable[179])), stringTable[4]);
			userDirField = new JTextField();
			userDirField.setEditable(false);
			String current = appCtx.getWatcher().getValidator().getRoot().toString();
			userDirField.setText(current);
			archiveInner.add(userDirField, stringTable[62]);
			userDirField.setColumns(10);
		}
		// ---------------------------
		// Archive button → choose directory
		// ---------------------------
		archiveButton.addActionListener(e -> {
			// Same flow as the log chooser, except that this chooser is also constructed with the
			// current directory and that an accepted choice sets mPathSet before refreshState
			// runs.
			context.getEvents().flushPending();
			File currentDir = new File(archiveField.getText());
			AppFileChooser chooser = new AppFileChooser(currentDir.getAbsoluteFile());
			chooser.setFileSelectionMode(2);
			chooser.setCurrentDirectory(currentDir.getAbsoluteFile());
			chooser.setSelectedFile(currentDir.getAbsoluteFile());
			chooser.setDialogTitle(Translator.translate(stringTable[46]));
			chooser.setApproveButtonText(Translator.translate(stringTable[124]));

			int result = chooser.showOpenDialog(this);
			requestFocus();

			switch (result) {
			case 0: {
				if (chooser.getSelectedFile() == null) {
					break;
				}
				File fsd = chooser.getSelectedFile();
				File nfsd = null;
				if (fsd.exists()) {
					nfsd = chooser.getSelectedFile();
				} else {
					nfsd = new File(chooser.getSelectedFile().getParent());
				}
				archiveField.setText(nfsd.getAbsolutePath());
				dirty = true;
				mPathSet = true;
				refreshState();
				break;
			}
			default: {
			}

			}
			chooser.removeAll();
			chooser = null;
		});
		return mainPanel;
	}

	/**
	 * Builds the interface tab: language selector, theme list, tooltip check boxes and the small,
	 * medium and large radio buttons. The radio buttons are bound to onModeChanged and preselected
	 * from the context's mode; context must be set first.
	 */
	private Component createInterfaceTab(String fontName) {
		JPanel interfaceTab = new JPanel();

		// Ignores events while the selection is still adjusting and does nothing more when the
		// same index is chosen again. A new index is recorded in lastListIndex and the theme
		// switch is scheduled with invokeLater, so it runs after this listener returns; when
		// nothing is selected, the previous index is put back so the list is never left empty.
		listSelectionHandler = e -> {
			Checks2[] flags = SettingsDialog3.getFlags();
			if (e.getValueIsAdjusting()) {
				return;
			}
			if (!updating) {
				dirty = true;
			}
			if (optionList.getSelectedIndex() != -1) {
				if (lastListIndex == optionList.getSelectedIndex()) {
					return;
				}
				markDirty();
				lastListIndex = optionList.getSelectedIndex();
				SwingUtilities.invokeLater(() -> refreshLookAndFeel());
				if (flags != null) {
					return;
				}
			}
			optionList.setSelectedIndex(lastListIndex);
		};

		interfaceTab.setLayout(new MigLayout("", stringTable[149], stringTable[116]));

		listPanel = new JPanel();
		interfaceTab.add(listPanel, stringTable[114]);
		listPanel.setLayout(new MigLayout("", stringTable[169], stringTable[111]));

		JLabel languageLabel = new JLabel(

				Translator.translate(stringTable[10]));
		this.listPanel.add(languageLabel, stringTable[160]);

		languageCombo = new LanguageSelector();
		this.listPanel.add(languageCombo, stringTable[173]);
		// Ignored until the constructor sets initialized, so values set while building the dialog
		// do not switch the locale. Otherwise the chosen code becomes currentPath, which
		// finish(true) saves when it differs from savedPath, and the locale changes right away in
		// both Translator and LocaleManager.
		languageCombo.addActionListener(e -> {
			if (!this.initialized) {
				return;
			}
			String lang = languageCombo.getLanguage();
			currentPath = lang;

			Locale locale = new Locale(lang);
			Translator.setLocale(locale);
			LocaleManager.setLocale(locale);

			JOptionPane.showMessageDialog(this, Translator.translate(stringTable[122]),
					Translator.translate(stringTable[58]), JOptionPane.INFORMATION_MESSAGE);

			markDirty();
			// Reapplies the language with updating set, so the combo's own update and the
			// following refreshState do not count as new edits.
			applyLanguage();
		});

		JLabel themesLabel = new JLabel(Translator.translate(stringTable[85]));
		listPanel.add(themesLabel, stringTable[136]);

		// Selection mode 0 is ListSelectionModel.SINGLE_SELECTION. Index 0 is selected before the
		// listener is attached, so that first selection does not trigger a theme switch.
		optionList = new JList<>(ThemeManager.themeClassNames);
		listPanel.add(optionList, stringTable[118]);
		optionList.setFont(new Font(fontName, 0, 12));
		optionList.setBorder(new EtchedBorder(1, null, null));
		optionList.setSelectedIndex(0);
		optionList.setSelectionMode(0);
		optionList.addListSelectionListener(listSelectionHandler);

		tooltipsCheck = new JCheckBox(Translator.translate(stringTable[166]));
		tooltipsCheck.setEnabled(false);
		listPanel.add(tooltipsCheck, stringTable[170]);
		tooltipsCheck.setSelected(true);

		JCheckBox tooltipsEnableCheck = new JCheckBox(Translator.translate(stringTable[38]));
		listPanel.add(tooltipsEnableCheck, stringTable[44]);
		// Turns the shared ToolTipManager on or off immediately, before Save is pressed.
		// setSelected(true) below does not fire an ActionEvent, so it neither marks the dialog
		// dirty nor calls this listener.
		tooltipsEnableCheck.addActionListener(e -> {
			markDirty();
			ToolTipManager.sharedInstance().setEnabled(tooltipsEnableCheck.isSelected());
		});
		tooltipsEnableCheck.setSelected(true);

		themeLabel = new JLabel(Translator.translate(stringTable[161]));
		listPanel.add(themeLabel, stringTable[126]);
		// The mode values are 16 for small, 32 for medium and 48 for large, the same numbers
		// onModeChanged writes. setSelected on these buttons fires no ActionEvent, so preselecting
		// one does not run onModeChanged.
		ButtonGroup group = new ButtonGroup();
		smallRadio = new JRadioButton(Translator.translate(stringTable[171]));
		listPanel.add(smallRadio, stringTable[36]);
		mediumRadio = new JRadioButton(Translator.translate(stringTable[47]));
		listPanel.add(mediumRadio, stringTable[63]);
		largeRadio = new JRadioButton(Translator.translate(stringTable[115]));
		Checks2[] flags = SettingsDialog3.getFlags();
		listPanel.add(largeRadio, stringTable[172]);
		group.add(smallRadio);
		group.add(mediumRadio);
		group.add(largeRadio);
		smallRadio.addActionListener(this::onModeChanged);
		mediumRadio.addActionListener(this::onModeChanged);
		largeRadio.addActionListener(this::onModeChanged);
		// When getFlags returns non-null, mode 16 selects small, 48 selects large and any other
		// value falls through to medium.
		if (context.getMode() == 16) {
			smallRadio.setSelected(true);
			if (flags != null) {
				return interfaceTab;
			}
		}
		if (context.getMode() == 48) {
			largeRadio.setSelected(true);
			if (flags != null) {
				return interfaceTab;
			}
		}
		mediumRadio.setSelected(true);
		return interfaceTab;
	}

	/**
	 * Builds the Close and Save buttons and adds their panel to the content pane. Save is made the
	 * root pane's default button, so Enter saves, and it is returned to become applyButton; Close
	 * goes through handleClose like ESC.
	 */
	private JButton createButtonBar(String fontName) {

		JPanel buttonPanel = new JPanel();
		buttonPanel.setBorder(null);
		buttonPanel.setBounds(0, 513, 589, 37);
		JButton btnSave = new JButton(Translator.translate(stringTable[159]));
		btnSave.setIcon(IconLoader2.load(stringTable[17], stringTable[88], 24));

		btnSave.setFont(new Font(fontName, 1, 11));
		btnSave.addActionListener(e -> finish(true));

		JButton btnClose = new JButton(Translator.translate(stringTable[168]));
		btnClose.addActionListener(e -> handleClose());
		buttonPanel.setLayout(new MigLayout("", stringTable[101], stringTable[174]));
		btnClose.setIcon(IconLoader2.load(stringTable[95], stringTable[32], 24));
		btnClose.setActionCommand(stringTable[75]);
		buttonPanel.add(btnClose, stringTable[151]);
		btnSave.setActionCommand(stringTable[93]);
		buttonPanel.add(btnSave, stringTable[60]);
		getRootPane().setDefaultButton(btnSave);
		getContentPane().add(buttonPanel, stringTable[35]);
		return btnSave;
	}

	/**
	 * Creates the BorderLayout holder that the tabbed pane is placed in.
	 */
	private JPanel createContentPanel() {
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout(0, 0));
		getContentPane().add(contentPanel, stringTable[114]);
		return contentPanel;
	}

	/**
	 * Builds the system tab from local controls only: fixed radio buttons, disabled value fields
	 * and a settings panel. None of them is kept in a field, so loading and saving never touch
	 * this tab.
	 */
	private JPanel createSystemTab() {
		JPanel inner = new JPanel();
		inner.setBorder(new TitledBorder(UIManager.getBorder(stringTable[48]), Translator.translate(stringTable[98]),
				TitledBorder.LEADING, TitledBorder.TOP, null));
		// @formatter:off
		inner.setLayout(new LayoutBuilder()
				.withRows(stringTable[49])
				.withColumns(stringTable[24])
				.build());
		// @formatter:on

		JRadioButton defaultRadio = new JRadioButton(Translator.translate(

				stringTable[112]));
		defaultRadio.setSelected(true);
		inner.add(defaultRadio, stringTable[108]);

		JRadioButton alternateRadio = new JRadioButton(Translator.translate(stringTable[102]));
		alternateRadio.setEnabled(false);
		inner.add(alternateRadio, stringTable[104]);

		JLabel valuesLabel = new JLabel(Translator.translate(stringTable[29]));
		inner.add(valuesLabel, stringTable[120]);

		JLabel firstValueLabel = new JLabel(stringTable[84]);
		inner.add(firstValueLabel, stringTable[162]);

		JTextField firstValueField = new JTextField();
		firstValueField.setEnabled(false);
		firstValueField.setText("");
		// Alignment 4 is SwingConstants.RIGHT, so values in these fields line up on the right.
		firstValueField.setHorizontalAlignment(4);
		firstValueField.setColumns(10);
		inner.add(firstValueField, stringTable[135]);

		JLabel secondValueLabel = new JLabel(stringTable[103]);
		inner.add(secondValueLabel, stringTable[105]);

		JTextField secondValueField = new JTextField();
		secondValueField.setEnabled(false);
		secondValueField.setText("");
		secondValueField.setHorizontalAlignment(4);
		secondValueField.setColumns(10);
		inner.add(secondValueField, stringTable[21]);

		JLabel thirdValueLabel = new JLabel(stringTable[155]);
		inner.add(thirdValueLabel, stringTable[177]);

		JTextField thirdValueField = new JTextField();
		thirdValueField.setEnabled(false);
		thirdValueField.setText("");
		thirdValueField.setHorizontalAlignment(4);
		thirdValueField.setColumns(10);
		inner.add(thirdValueField, stringTable[163]);

		JCheckBox systemCheck = new JCheckBox(Translator.translate(stringTable[131]));
		systemCheck.setEnabled(false);
		inner.add(systemCheck, stringTable[94]);

		SettingsPanel panel = new SettingsPanel();
		inner.add(panel, stringTable[65]);
		return inner;
	}

	// ---------------------------
	// Scale Listeners
	// ---------------------------
	private JTextField userDirField;

	private JLabel themeLabel;

	/**
	 * Created in createInterfaceTab; onModeChanged reads which of the three is selected.
	 */
	private JRadioButton smallRadio;

	private JRadioButton mediumRadio;

	private JRadioButton largeRadio;

	/**
	 * Maps the selected radio button to a mode (large 48, small 16, medium 32) and returns early
	 * when the context already has it. Otherwise the mode is applied and saved immediately, before
	 * Save is pressed: caches are reset, the theme is reinstalled, styles are refreshed and the
	 * main frame's component tree is updated. For example, with mode 32 and large chosen,
	 * setMode(48) runs and the refresh steps follow.
	 */
	public void onModeChanged(ActionEvent e) {
		Checks2[] flags = SettingsDialog3.getFlags();
		modeCheck: {
			if (largeRadio.isSelected()) {
				if (context.getMode() == 48) {
					return; // no change
				}
				context.setMode(48);
				if (flags != null) {
					break modeCheck;
				}
			}
			if (smallRadio.isSelected()) {
				if (context.getMode() == 16) {
					return; // no change
				}
				context.setMode(16);
				if (flags != null) {
					break modeCheck;
				}
			}
			// Default is Medium
			if (context.getMode() == 32) {
				// no change
				return;
			}
			context.setMode(32);
		}

		// Size changed → update everything
		AppContext.applyMode(context.getMode());
		context.saveAll();
		context.resetCaches();

		// Reapply the look and feel
		String current = ThemeManager.getActiveTheme();
		// Switching to another theme and then back to the active one installs the active theme
		// again under the new mode.
		ThemeManager.applyThemeByName(ThemeManager.themeNames[8]);
		ThemeManager.applyThemeByName(current);

		// Refresh UI
		context.refreshStyles();
		SwingUtilities.updateComponentTreeUI(
				context.getFrame());

		markDirty();
	}

	/**
	 * Unregisters before disposal so settings-change callbacks no longer reach this dialog.
	 */
	@Override
	public void dispose() {
		context.getEvents().unregister(this);
		super.dispose();
	}

	/**
	 * Registers with the context's events when shown and unregisters when hidden; when getFlags
	 * returns null the registration is undone straight away.
	 */
	@Override
	public void setVisible(boolean b) {

		Checks2[] flags = SettingsDialog3.getFlags();
		if (b) {

			context.getEvents().register(this);
			if (flags == null) {
				context.getEvents().unregister(this);
			}
		} else {
			context.getEvents().unregister(this);
		}
		super.setVisible(b);
	}

	/**
	 * Builds the whole dialog in a fixed order: content panel and tabs, ESC binding, context and
	 * prefs, button bar, then the five tabs, then loading. Any exception during this, including
	 * the null check on context, is caught and logged, so the constructor returns normally with a
	 * partly built dialog.
	 */
	public SettingsDialog2(Window window, @NonNull AppContext5 context) {
		super(window, Dialog.ModalityType.APPLICATION_MODAL);
		addWindowListener(new WindowCloseListener(this));
		LocaleManager.register(new ModelObserver(this));
		getContentPane().setLayout(new MigLayout("", stringTable[67], stringTable[31]));

		this.contentPanel = createContentPanel();
		this.tabs = new JTabbedPane(1);
		try {
			KeyStroke escape = KeyStroke.getKeyStroke(27, 0);
			// Condition 2 is JComponent.WHEN_IN_FOCUSED_WINDOW, so ESC reaches handleClose from
			// any focused control in the dialog.
			getRootPane().registerKeyboardAction(escapeAction, escape, 2);
			this.context = Objects.requireNonNull(context, stringTable[23]);
			this.prefs = context.getPrefs();

			setSize(650, 720);
			setResizable(true);
			Log.logger.debug(stringTable[7]);
			contentPanel.add(tabs);
			tabs.setFocusable(false);
			tabs.addChangeListener(new VisibilityChangeListener(this));
			String fontName = stringTable[28];

			// The button bar is created before the tabs and before loadFromSettings, because
			// loading disables applyButton and markDirty enables it.
			applyButton = createButtonBar(fontName);
			tabs.addTab(SettingsTab.GENERAL.getTitle(), SettingsTab.GENERAL.getTooltip(),
					createGeneralTab(fontName), null);
			tabs.addTab(SettingsTab.SHARING.getTitle(), SettingsTab.SHARING.getTooltip(),
					createSharingTab(fontName), null);
			tabs.addTab(SettingsTab.BINDINGS.getTitle(), SettingsTab.BINDINGS.getTooltip(), createBindingsTab(), null);
			tabs.addTab(SettingsTab.INTERFACE.getTitle(), SettingsTab.INTERFACE.getTooltip(),
					createInterfaceTab(fontName), null);
			tabs.addTab(SettingsTab.SYSTEM.getTitle(), SettingsTab.SYSTEM.getTooltip(), createSystemTab(), null);
			// Filling the controls runs while initialized is still false, so refreshState does
			// nothing yet; dirty is cleared afterwards to drop any marks made while the tabs were
			// built.
			loadFromSettings();
			populateFields();
			applyLanguage();
			initialized = true;
			dirty = false;

			// Reopens the tab remembered from the previous dialog; selectTab ignores an index
			// outside the current tab count.
			selectTab(selectedTab);
			setLocationRelativeTo(window);
		} catch (Exception e1) {
			Log.logger.error(new StringBuilder(String.valueOf(Translator.translate(stringTable[110])))
					.append(e1.getMessage()).toString());
			Log.logger.error(Log.stackTrace(e1));
		}
	}

	/**
	 * Enables Save without running any path check; only refreshState can disable it again.
	 */
	public void markDirty() {
		if (updating) {
			return; // ignore changes during loading
		}
		dirty = true;
		if (applyButton != null)
			applyButton.setEnabled(true);
	}

	/**
	 * Resets the per-path flags and dirty, then fills the controls from the preferences and the
	 * account with updating set so their listeners stay quiet. savedPath is read only once, while
	 * it is still empty, and currentPath is reset to it, which drops a language chosen but not
	 * saved. Any failure is logged, and populateFields still runs afterwards and clears updating.
	 */
	public void loadFromSettings() {
		updating = true;
		try {
			App3 app = App3.getApp();
			Account account = app.getAccount();
			try {
				dirty = false;
				jPathSet = false;
				vPathSet = false;
				applyButton.setEnabled(false);
				if (savedPath.isEmpty()) {
					// load once at startup
					savedPath = AppContext.loadCurrentPath();
				}
			} catch (Exception e) {
				throw wrap(e);
			}
			currentPath = savedPath;
			folderField.setText(prefs.getFolderPath(account));
			folderField.setToolTipText(folderField.getText());
			featureCheck.setSelected(prefs.isFeatureOn());
			cacheDirField.setText(prefs.getCacheDir(account).toString());
			cacheDirField.setToolTipText(cacheDirField.getText());
			App2 app2 = AppRegistry.current();
			pathPicker.setPath(app2.getProjectDirectory().toString());
			String s = prefs.getCustomDir();
			if (s.equals("")) {
				s = prefs.getBaseDir();
			}
			customDirField.setText(s);
			firstCheck.setSelected(false);
			secondCheck.setSelected(false);
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
		}
		populateFields();
	}

	/**
	 * Runs the registered validators first and stops if any fails. It then creates missing folder
	 * and cache directories, writes the folder, feature flag, cache, log, automatic, custom and
	 * archive settings, and copies the two check boxes into the session. Directory problems are
	 * collected in errorPath; if any were collected, an error dialog is shown and false is
	 * returned even though the other values have already been written.
	 */
	private boolean validateAndSave() {
		try {
			Checks2[] flags = SettingsDialog3.getFlags();
			try {
				if (!validateAll()) {
					return false;
				}
			} catch (Exception e1) {
				throw wrap(e1);
			}
			String errorMessage = Messages.format(stringTable[55], new Object[0]);
			String errorPath = "";
			File folderDir = new File(folderField.getText());
			if (!folderDir.exists()) {
				try {
					folderDir.mkdirs();
				} catch (Exception e) {
					errorPath = new StringBuilder(String.valueOf(errorPath)).append("\n").append(errorMessage)
							.append(folderDir.getAbsolutePath()).toString();
					Log.logger.error(errorPath);
				}
			}
			File cacheDir = new File(cacheDirField.getText());
			if (!cacheDir.exists()) {
				try {
					cacheDir.mkdirs();
				} catch (Exception e) {
					errorPath = new StringBuilder(String.valueOf(errorPath)).append("\n").append(errorMessage)
							.append(cacheDir.getAbsolutePath()).toString();
					Log.logger.error(errorPath);
				}
			}
			if (!cacheDir.exists()) {
				try {
					cacheDir.mkdirs();
				} catch (Exception e) {
					errorPath = new StringBuilder(String.valueOf(errorPath)).append("\n").append(errorMessage)
							.append(cacheDir.getAbsolutePath()).toString();
					Log.logger.error(errorPath);
				}
			}
			try {
				prefs.setFolderPath(folderField.getText());
				prefs.setFeatureFlag(String.valueOf(featureCheck.isSelected()));
				// The cache directory is written only when the preferences do not lock it,
				// matching the disabled field and button.
				if (!prefs.isCacheLocked()) {
					prefs.setCacheDir(cacheDirField.getText());
				}
			} catch (Exception e) {
				throw wrap(e);
			}
			saveLogDir: {
				// The log directory is written only when the text differs from the stored one
				// ignoring case, so changing "C:\Logs" to "c:\logs" writes nothing; a missing
				// directory is created before the new path is stored.
				if (!logDirField.getText().equalsIgnoreCase(prefs.getLogDir().toString())) {
					File logDir = new File(logDirField.getText());
					if (!logDir.exists()) {
						try {
							logDir.mkdirs();
							prefs.setLogDir(logDirField.getText());
							break saveLogDir;
						} catch (Exception e) {
							errorPath = new StringBuilder(String.valueOf(errorPath)).append("\n").append(errorMessage)
									.append("\n").append(logDir.getAbsolutePath()).toString();
							try {
								Log.logger.error(errorPath);
								if (flags != null) {
									break saveLogDir;
								}
							} catch (Exception ex) {
								throw wrap(ex);
							}
						}
					}
					try {
						prefs.setLogDir(logDirField.getText());
					} catch (Exception e) {
						throw wrap(e);
					}
				}
			}
			try {
				prefs.setAutoCheck(String.valueOf(autoCheck.isSelected()));
				// The custom directory is written only when not locked, matching the disabled
				// field.
				if (!prefs.isCustomLocked()) {
					prefs.setCustomDir(customDirField.getText());
				}
			} catch (Exception e) {
				throw wrap(e);
			}
			saveArchiveDir: {
				// As with the log directory, only a case-insensitive change is saved, but a
				// missing archive directory is not created here; its message is added to errorPath
				// instead.
				if (!archiveField.getText().equalsIgnoreCase(prefs.getArchiveDir().toString())) {
					File archiveDir = new File(archiveField.getText());
					if (!archiveDir.exists()) {
						errorPath = new StringBuilder(String.valueOf(errorPath)).append("\n")
								.append(Messages.format(stringTable[178], new Object[0])).append("\n")
								.append(archiveDir.getAbsolutePath()).toString();
						try {
							Log.logger.error(errorPath);
							if (flags != null) {
								break saveArchiveDir;
							}
						} catch (Exception ex) {
							throw wrap(ex);
						}
					}
					try {
						prefs.setArchiveDir(archiveField.getText());
					} catch (Exception e) {
						throw wrap(e);
					}
				}
			}
			AppContext2Holder session = getContext().getEvents();
			try {
				session.setFeatureOn(firstCheck.isSelected());
				session.setSecondOn(secondCheck.isSelected());
				// Reloads the stored value so finish compares currentPath against what is stored
				// after this save.
				savedPath = AppContext.loadCurrentPath();
				if (errorPath.isEmpty()) {
					return true;
				}
			} catch (Exception e) {
				throw wrap(e);
			}
			// Message type 0 is JOptionPane.ERROR_MESSAGE; errorPath starts with a line break
			// because each message is appended after "\n".
			JOptionPane.showMessageDialog(this, errorPath, stringTable[134], 0);
			return false;
		} catch (Throwable throwable) {
			// Passes any Throwable on unchanged, checked exceptions included, without wrapping
			// them.
			throw rethrow(throwable);
		}
	}

	/**
	 * With save set, a failed validateAndSave sets close operation 0 (DO_NOTHING_ON_CLOSE) and
	 * keeps the dialog open. A successful save stores the language and theme, copies pan mode,
	 * speed, rotation and the view sizes and offsets into MotionContext, points the watcher at the
	 * archive directory, then flushes and persists the preferences for the account. Without save,
	 * the context's changes are discarded and the controls reloaded; both paths clear dirty and
	 * dispose the dialog.
	 */
	private void finish(boolean save) {
		Checks2[] flags = SettingsDialog3.getFlags();
		if (save) {
			if (!validateAndSave()) {
				setDefaultCloseOperation(0);
				return;
			}
			if (!currentPath.equals(savedPath)) {
				AppContext.saveCurrentPath(currentPath);
			}
			if (lookAndFeel != null) {
				prefs.setLookAndFeel(lookAndFeel);
			}
			MotionContext.setPanMode(MapKeyHandler.getPanMode());
			MotionContext.setSpeed((int) MapKeyHandler.getSpeed());
			MotionContext.setRotation(RotationState.getRotation());
			MotionContext.setWidth(context.viewWidth);
			MotionContext.setHeight(context.viewHeight);
			MotionContext.setDepth(context.viewDepth);
			MotionContext.setLeft(context.viewLeft);
			MotionContext.setTop(context.viewTop);
			App3 app = App3.getApp();
			Account account = app.getAccount();
			File nRoot = prefs.getArchiveDir().toFile();
			AppContext4 appContext = AppContext4.getInstance();
			watcher = null;
			if (appContext != null) {
				watcher = appContext.getWatcher();
			}
			if (watcher != null) {
				watcher.setWatchedFile(ValidationWatcher.primaryName, nRoot);
			}
			prefs.flush();
			prefs.persist(account);
			if (flags == null) {
				context.discardChanges();
				loadFromSettings();
			}
		} else {
			context.discardChanges();
			loadFromSettings();
		}
		dirty = false;
		dispose();
	}

	// ---------------------------
	// Handle dialog close
	// ---------------------------
	final void handleClose() {
		// When nothing is dirty, choice stays NO_OPTION and the dialog closes without saving.
		// Otherwise the prompt uses option type 1 (YES_NO_CANCEL_OPTION): 0 saves, 1 discards and
		// closes, 2 keeps the dialog open with close operation 0, and -1 (the prompt closed) also
		// keeps it open.
		Checks2[] flags = SettingsDialog3.getFlags();
		int choice = JOptionPane.NO_OPTION;
		if (dirty)
			choice = JOptionPane.showConfirmDialog(this,
					Translator.translate(stringTable[121]),
					Translator.translate(stringTable[164]), 1);
		switch (choice) {
		// A yes answer leaves the switch and reaches finish(true) below.
		case 0: {
			break;
		}
		case 1: {
			finish(false);
			return;
		}
		case 2: {
			setDefaultCloseOperation(0);
			if (flags == null) {
				break;
			}
			return;
		}
		default: {
			return;
		}
		}
		finish(true);
		if (flags != null) {
			return;
		}
		finish(false);
	}

	/**
	 * Runs after the theme list selection changes: applies another theme and then the one at
	 * lastListIndex, and records the now active theme in lookAndFeel for finish to store. It saves
	 * and refreshes the context, updates the main frame and each displayable window, and packs
	 * this dialog to its preferred size. Failures are logged at debug level only, so the dialog
	 * keeps the previous look on error.
	 */
	public void refreshLookAndFeel() {
		Checks2[] flags = SettingsDialog3.getFlags();
		try {
			ThemeManager.applyThemeByName(ThemeManager.themeNames[8]);
			ThemeManager.applyThemeByIndex(lastListIndex);
			lookAndFeel = ThemeManager.getActiveTheme();

			context.saveAll();
			context.resetCaches();
			context.refreshStyles();
			SwingUtilities.updateComponentTreeUI(
					context.getFrame());

			Window[] windows = Window.getWindows();
			int i = 0;
			// without flags the first window is updated before the bounds check
			boolean checkBounds = flags != null;
			while (true) {
				if (checkBounds && i >= windows.length) {
					break;
				}
				Window window;
				if ((window = windows[i]).isDisplayable())
					SwingUtilities.updateComponentTreeUI(window);
				i++;
				checkBounds = true;
			}
			pack();
			markDirty();
		} catch (Exception e) {
			Log.logger.debug(Log.stackTrace(e));
		}
	}

	/**
	 * Selects the tab and remembers it for later dialogs, but only for an index inside the tab
	 * count; with five tabs, selectTab(7) or selectTab(-1) changes nothing. Returns this so calls
	 * can be chained.
	 */
	@NonNull
	public SettingsDialog2 selectTab(int index) {
		if (index > -1 && index < tabs.getTabCount()) {
			selectedTab = index;
			tabs.setSelectedIndex(selectedTab);
		}
		return this;
	}

	/**
	 * Records the selected tab in the shared selectedTab and sets each tab's icon from the icon
	 * folder plus a variant name. The selected tab always gets the variant at entry 97; the others
	 * get the one at entry 0 when getFlags returns non-null. Tabs without a SettingsTab for their
	 * index keep their icon, and the tabs are repainted once at the end.
	 */
	public void updateTabIcons() {
		int selectedIndex = tabs.getSelectedIndex();
		selectedTab = selectedIndex;
		Checks2[] flags = SettingsDialog3.getFlags();
		String iconName;
		int i = 0;
		// without flags the first tab is processed before the bounds check
		boolean checkBounds = flags != null;
		while (true) {
			if (checkBounds && i >= tabs.getTabCount()) {
				tabs.repaint();
				return;
			}
			if (i != selectedTab) {
				iconName = stringTable[0];
				if (flags == null) {
					iconName = stringTable[97];
				}
			} else {
				iconName = stringTable[97];
			}
			SettingsTab tab = SettingsTab.fromIndex(i);
			if (tab != null) {
				ImageIcon icon = IconLoader2.load(new StringBuilder(stringTable[95]).append(iconName).toString(),
						tab.getIconName(), 24);
				tabs.setIconAt(i, icon);
			}
			i++;
			checkBounds = true;
		}
	}

	// ---------------------------
	// Utility
	// ---------------------------
	public void scrollToLead(JList<?> list) {
		// getCellBounds returns null for an index outside the list, such as -1 when there is no
		// lead, so nothing is scrolled then.
		int leadIndex = list.getLeadSelectionIndex();
		Rectangle bounds = list.getCellBounds(leadIndex, leadIndex);
		if (bounds != null)
			list.scrollRectToVisible(bounds);
	}

	/**
	 * Called while the dialog is registered with the context's events; any outside change counts
	 * as an edit and re-runs the path checks.
	 */
	@Override
	public void onSettingsChanged(ChangeEvent3 event) {
		dirty = true;
		refreshState();
	}

	/**
	 * Sets the title and info text, fills the directory fields and check boxes from the
	 * preferences, and enables each locked-capable field only when its lock is off. It is the step
	 * that clears updating, and it then calls refreshState; loadFromSettings calls it, and the
	 * constructor calls it again.
	 */
	private void populateFields() {
		String title = stringTable[176];
		title = Translator.translate(title);
		setTitle(title);
		String infoText = stringTable[57];
		infoText = Translator.translate(infoText);
		infoLabel.setText(infoText);
		App3 app = App3.getApp();
		Account account = app.getAccount();
		baseDirField.setText(prefs.getBaseDir());
		summaryField.setText(prefs.getSummary(account, false).toString());
		folderField.setText(prefs.getFolderPath(account));
		featureCheck.setSelected(prefs.isFeatureOn());
		cacheDirField.setText(prefs.getCacheDir(account).toString());
		cacheDirField.setEnabled(!prefs.isCacheLocked());
		logDirField.setText(prefs.getLogDir().toString());
		logDirField.setEnabled(!prefs.isLogLocked());
		logDirField.setToolTipText(logDirField.getText());
		autoCheck.setSelected(prefs.isAutoCheck());
		customDirField.setText(prefs.getCustomDir());
		customDirField.setEnabled(!prefs.isCustomLocked());
		archiveField.setText(prefs.getArchiveDir().toString());
		archiveField.setEnabled(!prefs.isArchiveLocked());
		archiveField.setToolTipText(archiveField.getText());
		updating = false;
		refreshState();
	}

	/**
	 * Does nothing until the constructor sets initialized. It shows cursor 3 (WAIT_CURSOR) on the
	 * dialog and main frame, and, unless updating is already set, checks the host, the folder and
	 * cache paths (only with a base directory and a found host) and the log and archive paths. A
	 * picked path that fails its check makes the state invalid, and Save ends up enabled only when
	 * dirty and valid; cursor 0 (DEFAULT_CURSOR) is restored at the end.
	 */
	public void refreshState() {
		boolean valid = true;
		boolean hostFound = false;
		Checks2[] flags = SettingsDialog3.getFlags();
		if (initialized) {
			setCursor(Cursor.getPredefinedCursor(3));
			context.getFrame().setCursor(Cursor.getPredefinedCursor(3));
			Log.info(stringTable[79]);
			if (!updating) {
				// Setting updating here keeps changes made by the checks themselves from
				// re-marking the dialog dirty.
				updating = true;
				hostCheck: {
					if (pathField.getText().trim() != "") {
						HostDetails hostVal = App3.getApp().find(HostDetails.class);
						JLabel statusCheck = new JLabel();
						String s = stringTable[95];
						JLabel statusIcon = new JLabel();
						if (hostVal != null) {
							statusCheck.setIcon(IconLoader2.load(s, stringTable[5], 14));
							statusCheck.setToolTipText(Translator.translate(stringTable[113]));
							statusLabel.setText(new StringBuilder(String.valueOf(hostVal.getHostName()))
									.append(stringTable[86]).append(hostVal.getHostPort()).toString());
							statusLabel.setToolTipText(null);
							pathField.setToolTipText(null);
							statusIcon.setVisible(true);
							statusIcon.setToolTipText(
									ReportToolTip.buildReport(hostVal));
							hostFound = true;
							if (flags != null) {
								break hostCheck;
							}
						}
						statusCheck.setIcon(IconLoader2.load(s, stringTable[99], 14));
						statusCheck.setToolTipText(Translator.translate(stringTable[152]));
						statusLabel.setForeground(Color.RED);
						statusLabel.setToolTipText(Translator.translate(stringTable[1]));
						pathField.setForeground(Color.RED);
						pathField.setToolTipText(Translator.translate(stringTable[1]));
						statusIcon.setVisible(false);
					}
				}
				boolean check2 = (!baseDirField.getText().trim().equals(""));
				boolean set = Boolean.valueOf(false);
				JLabel lblLabel = new JLabel();
				JLabel lblLabel1 = new JLabel();
				if (check2 && hostFound) {
					folderCheckBlock: {
						if (featureCheck.isSelected()) {
							toggleButton.setEnabled(true);
							folderField.setEnabled(true);
							browseButton.setEnabled(true);
							lblLabel.setVisible(true);
							if (PathPickerPanel.validatePath(folderField, lblLabel, "", "", false, false) != null) {
								break folderCheckBlock;
							}
							valid = false;
							if (flags != null) {
								break folderCheckBlock;
							}
						}
						lblLabel.setVisible(false);
						toggleButton.setEnabled(false);
						folderField.setEnabled(false);
						browseButton.setEnabled(false);
					}
					lblLabel1.setVisible(true);
					Boolean cacheCheck = PathPickerPanel.validatePath(cacheDirField, lblLabel1, "", "", false, false);
					// An invalid cache path blocks Save only after the user picked one through the
					// chooser; a bad stored value alone does not.
					if (vPathSet && cacheCheck == null)
						valid = false;
				}
				Boolean logCheck = PathPickerPanel.validatePath(logDirField, logDirLabel, "", "", false, false);
				if (jPathSet && logCheck == null)
					valid = false;
				Boolean archiveCheck = PathPickerPanel.validatePath(archiveField, archiveIconLabel, "", "", true,
						false);
				if (mPathSet && archiveCheck == null) {
					valid = false;
				}
				updating = false;
			}
			// Save is always disabled first, so a call with updating already set still recomputes
			// the button from dirty and the default valid value.
			applyButton.setEnabled(false);
			if (dirty && valid) {
				applyButton.setEnabled(true);
			}
			setCursor(Cursor.getPredefinedCursor(0));
			context.getFrame().setCursor(Cursor.getPredefinedCursor(0));
		}
	}

	// ---------------------------
	// Language
	// ---------------------------
	private void applyLanguage() {
		// Sets updating so the language selector's update is not taken as an edit and refreshState
		// skips its checks; an empty language code is replaced by a fixed table entry before being
		// shown.
		updating = true;
		String languageLbl = Translator.currentLocale().getLanguage();
		if (languageLbl.equals("")) {
			languageLbl = stringTable[13];
		}
		languageCombo.setLanguage(languageLbl);
		this.refreshState();
		updating = false;
	}

	// ---------------------------
	// App lifecycle
	// ---------------------------
	public void bringToFront() {
		// Showing the dialog also registers it for settings-change callbacks through setVisible.
		setVisible(true);
		toFront();
	}

	/**
	 * Accepts every key event without acting on it.
	 */
	@Override
	public boolean handleKeyEvent(KeyEvent e) {
		boolean okay = true;
		return okay;
	}

	/**
	 * Returns its argument unchanged, so each throw wrap(e) rethrows the original exception.
	 */
	private static Exception wrap(Exception exception) {
		return exception;
	}

	/**
	 * The unchecked cast to an inferred T lets a checked Throwable leave a method that declares no
	 * throws clause. It never returns normally; the return type only lets callers write throw
	 * rethrow(t).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
		throw (T) throwable;
	}
}
