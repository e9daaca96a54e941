/*
 * Shows an application-modal Swing dialog for editing a file entry that is linked to an EntryRef,
 * and returns a ValidationResult from showDialog. The form holds a pending/immediate mode choice,
 * name, status, hash, path and comment fields, and save, cancel, remove and submit buttons.
 * refreshFields fills the form either from the FileEntry or from the entry and project. Saving
 * looks up or creates the FileEntry, updates it, runs ValidationRunner and closes the dialog,
 * while cancel and remove set the result status. The EntryRef constructor builds the layout
 * itself, but the FileEntry constructor does not, so its caller must call initLayout before
 * showDialog.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.Objects;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class FileEditDialog extends JDialog implements KeyHandler {

	private static final long serialVersionUID = 1L;
	@NonNull
	private final PathResolver project;
	/**
	 * Read once in the constructor to obtain the mode and the validator stored in store.
	 */
	private ValidationWatcher config;
	/**
	 * Chooses the branch of the mode switch in initLayout through getSwitchMap; the constructor
	 * overwrites the default from config.
	 */
	private ValidationMode mode = ValidationMode.DEFAULT;
	/**
	 * When true, initLayout forces pending and hides the mode radios, save forces local
	 * validation, and buildStatus writes a validated state with the document version.
	 */
	private boolean locked = false;

	@Nullable
	private FileEntry document;
	private JTextField hashField;
	private JTextArea commentArea;
	/**
	 * Set by the mode listener or forced by the mode switch; it feeds forceLocal in save, the
	 * state prefix in buildStatus, the refusal check in canProceed and the disabling of the remove
	 * button.
	 */
	private boolean pending;
	private JButton saveButton;

	private JTextField nameField;
	private JTextField statusField;
	/**
	 * Stays empty until refreshFields finds a document path on the entry; while it is empty,
	 * canProceed returns true at once.
	 */
	private String baseName = "";
	private JTextField pathField;

	private JButton removeButton;
	private JButton submitButton;

	@NonNull
	private ValidationResult result = new ValidationResult();
	@Nullable
	private EntryRef entry;
	/**
	 * Validator from config, used for sendRefusal, copyToDirectory and the null check in
	 * canProceed.
	 */
	private SharedFileHandler store;

	/**
	 * cancel asks for confirmation only while this is true; refreshFields resets it to false.
	 */
	private boolean modified = false;
	/**
	 * Shared by the Escape key binding registered in the private constructor.
	 */
	ActionListener cancelAction = event -> cancel();
	private final ButtonGroup modeGroup = new ButtonGroup();
	/**
	 * Lazily built by getSwitchMap; two threads may both build it, but each builds the same
	 * contents.
	 */
	private static volatile int[] switchMap;
	/**
	 * Holds the labels, layout constraints, icon keys, action commands and messages that the rest
	 * of the class reads by index.
	 */
	private static final String[] STRINGS;

	static {
		// Decodes the string table from its two encoded segments
		String[] decoded = new String[90];
		int count = 0;
		String[] segments = { "", "" };
		char[] firstLengths = { '\r', '\'' };
		int[] keys = { 19, 54 };
		// Each segment is read as a run of chunks: the first chunk's length comes from
		// firstLengths, and each later chunk's length is the char that follows the previous chunk.
		for (int segment = 0; segment < segments.length; segment++) {
			String data = segments[segment];
			int length = data.length();
			int key = keys[segment];
			char chunkLength = firstLengths[segment];
			int index = -1;
			while (length > 0) {
				// Stepping past the length char, which is at index -1 for the first chunk, makes
				// each chunk start right after its length marker.
				index++;
				char[] chars = data.substring(index, index + chunkLength).toCharArray();
				int position = 0;
				do {
					int mask;
					// The mask cycles through seven values by position within the chunk and is
					// combined with the segment key before being XORed into the char.
					switch (position % 7) {
					case 0:
						mask = 37;
						break;
					case 1:
						mask = 86;
						break;
					case 2:
						mask = 119;
						break;
					case 3:
						mask = 121;
						break;
					case 4:
						mask = 115;
						break;
					case 5:
						mask = 68;
						break;
					default:
						mask = 102;
						break;
					}
					chars[position] = (char) (chars[position] ^ (key ^ mask));
					position++;
				} while (position < chars.length);
				// Chunks from both segments are stored in order, so an index into STRINGS counts
				// across segment boundaries.
				decoded[count++] = new String(chars).intern();
				index += chunkLength;
				if (index >= length) {
					break;
				}
				chunkLength = data.charAt(index);
			}
		}
		STRINGS = decoded;
	}

	/**
	 * Resolves the document from the entry's property and builds the layout right away.
	 */
	public FileEditDialog(@Nullable Window parent, @NonNull AppContext project, @NonNull EntryRef entry) {
		this(parent, project, false);
		this.entry = entry;
		document = loadDocument(this.entry);
		initLayout(parent);
	}

	/**
	 * Derives the entry from the document through toEntry(true) and does not build the layout.
	 */
	public FileEditDialog(@Nullable Window parent, @NonNull PathResolver project, @NonNull FileEntry document, boolean locked) {
		this(parent, project,locked);
		this.document = document;
		entry = this.document.toEntry(true);
	}

	/**
	 * Application modality makes setVisible(true) block until the dialog is hidden; Escape is
	 * bound to cancel while the window has focus.
	 */
	private FileEditDialog(@Nullable Window parent, @NonNull PathResolver project, boolean locked) {
		super(parent, Dialog.ModalityType.APPLICATION_MODAL);
		setIconImage(Toolkit.getDefaultToolkit().getImage(FileEditDialog.class.getResource(STRINGS[48])));
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.project = Objects.requireNonNull(project);
		config = AppContext4.getInstance().getValidationWatcher();
		mode = config.getMode();
		store = config.getValidator();
		this.locked = locked;
		KeyStroke esc = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		getRootPane().registerKeyboardAction(cancelAction, esc, JComponent.WHEN_IN_FOCUSED_WINDOW);
		addWindowListener(new WindowCloseAdapter(this));
	}

	/**
	 * Reads a path property from the entry, using toString when the value is not a String, and
	 * asks the file store for the file at that path. Returns null when the entry is null, the
	 * property is absent or the store finds nothing.
	 */
	protected static FileEntry loadDocument(EntryRef entry) {
		if (entry == null) {
			return null;
		}
		Object p = entry.getProperty(STRINGS[40]);
		FileEntry document = null;
		if (p != null) {
			String path;
			if (p instanceof String) {
				path = (String) p;
			} else {
				path = p.toString();
			}
			document = AppContext4.getInstance().getFileStore().find(Paths.get(path));
		}
		return document;
	}

	/** Initializes the content. */
	public final void initLayout(Window parent) {
		try {
			// Whether these flags are null decides several branches below: breaks versus
			// fall-through in the mode switch, and the save button's label.
			int[] flags = FileTable.getFlags();

			setBounds(100, 100, 548, 401);
			getContentPane().setLayout(new MigLayout("", 
					STRINGS[43], 
					STRINGS[85]));

			JPanel mode = new JPanel();
			mode.setFocusTraversalKeysEnabled(false);
			mode.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			getContentPane().add(mode, STRINGS[33]);
			mode.setLayout(new MigLayout("", 
					STRINGS[87], 
					STRINGS[47]));

			JLabel modeLabel = new JLabel(Translator.translate(STRINGS[88]));
			mode.add(modeLabel, STRINGS[50]);

			JRadioButton pendingRadio = new JRadioButton(Translator.translate(STRINGS[60]));
			JRadioButton immediateRadio = new JRadioButton(Translator.translate(STRINGS[64]));

			pathField = new JTextField();
			pathField.setEnabled(false);
			pathField.setEditable(false);

			// Sets pending from whichever radio is selected; the path field stays disabled in both
			// cases.
			ActionListener modeListener = event -> {
				if (pendingRadio.isSelected()) {
					pending = true;
					pathField.setEnabled(false);
				}
				if (immediateRadio.isSelected()) {
					pending = false;
					pathField.setEnabled(false);
				}
			};

			modeGroup.add(pendingRadio);
			mode.add(pendingRadio, STRINGS[73]);
			pendingRadio.addActionListener(modeListener);
			// Immediate mode is the default selection before the mode rules below adjust it.
			immediateRadio.setSelected(true);
			modeGroup.add(immediateRadio);
			mode.add(immediateRadio, STRINGS[74]);
			immediateRadio.addActionListener(modeListener);
			// The map gives 1 for DEFAULT (immediate only), 3 for MANDATORYVALIDATION (pending
			// forced) and 2 for VALIDATION (both allowed); other modes stay 0 and reach the
			// logging default. When flags are null, each case falls into the next, so the later
			// case's settings win.
			switch (getSwitchMap()[this.mode.ordinal()]) {
			case 1:
				if (!immediateRadio.isSelected()) {
					immediateRadio.setSelected(true);
				}
				immediateRadio.setEnabled(true);
				pendingRadio.setEnabled(false);
				pending = false;
				if (flags != null) {
					break;
				}
				// falls through
			case 3:
				if (!pendingRadio.isSelected()) {
					pendingRadio.setSelected(true);
				}
				immediateRadio.setEnabled(false);
				pending = true;
				if (flags != null) {
					break;
				}
				// falls through
			case 2:
				immediateRadio.setEnabled(true);
				pendingRadio.setEnabled(true);
				pending = false;
				// Example: with VALIDATION and an entry status "outPending", isPendingStatus is
				// true, so immediate is disabled and the pending radio is clicked.
				if (!isPendingStatus(entry)) {
					break;
				}
				immediateRadio.setEnabled(false);
				immediateRadio.setSelected(false);
				// doClick fires modeListener, so pending is set through the same listener as a
				// user click.
				pendingRadio.doClick();
				if (flags != null) {
					break;
				}
				// falls through
			default:
				if (Log.logger != null) {
					Log.logger.error(STRINGS[44]);
				}
			}
			// Locking overrides every mode: pending is clicked and then both radios are hidden.
			if (locked) {
				pendingRadio.doClick();
				pendingRadio.setVisible(false);
				immediateRadio.setVisible(false);
				modeLabel.setText(STRINGS[9]);
			}

			JPanel dialogHeader = new JPanel();
			getContentPane().add(dialogHeader, STRINGS[16]);
			dialogHeader.setLayout(new MigLayout("", 
					STRINGS[11], 
					STRINGS[58]));

			JLabel fileIconLabel = new JLabel("");
			fileIconLabel.setIcon(IconLoader2.load(STRINGS[76], STRINGS[32], 18));
			dialogHeader.add(fileIconLabel, STRINGS[7]);
			dialogHeader.add(pathField, STRINGS[19]);

			JPanel basicFields = new JPanel();
			getContentPane().add(basicFields, STRINGS[4]);
			basicFields.setLayout(new MigLayout("", 
					STRINGS[12], 
					STRINGS[55]));

			basicFields.add(new JLabel(Translator.translate(STRINGS[67])), STRINGS[29]);
			nameField = new JTextField();
			basicFields.add(nameField, STRINGS[24]);
			basicFields.add(new JLabel(Translator.translate(STRINGS[62])), STRINGS[41]);
			basicFields.add(new JLabel(Translator.translate(STRINGS[81])), STRINGS[15]);
			statusField = new JTextField();
			statusField.setEditable(false);
			statusField.setHorizontalAlignment(SwingConstants.CENTER);
			basicFields.add(statusField, STRINGS[57]);

			hashField = new JTextField();
			hashField.setHorizontalAlignment(SwingConstants.CENTER);
			basicFields.add(hashField, STRINGS[21]);
			hashField.setColumns(10);

			JPanel emptyPanel = new JPanel();
			getContentPane().add(emptyPanel, STRINGS[26]);

			JPanel commentsPanel = new JPanel();
			commentsPanel.setBorder(new TitledBorder(null, Translator.translate(STRINGS[18]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
			getContentPane().add(commentsPanel, STRINGS[78]);
			commentsPanel.setLayout(new MigLayout(Translator.translate(STRINGS[34]), 
					STRINGS[83], 
					STRINGS[83]));

			commentArea = new JTextArea();
			// Changes to the comment re-evaluate the submit button, which may not exist, hence the
			// null check in refreshSubmitState.
			ComponentUtil.addChangeListener(commentArea, event -> refreshSubmitState());
			commentsPanel.add(commentArea, STRINGS[19]);

			JPanel optionsPanel = new JPanel();
			getContentPane().add(optionsPanel, STRINGS[2]);
			optionsPanel.setLayout(new MigLayout("", 
					STRINGS[52], 
					STRINGS[89]));

			JCheckBox optionBox = new JCheckBox(Translator.translate(STRINGS[77]));
			optionBox.setEnabled(false);
			optionsPanel.add(optionBox, STRINGS[29]);

			JPanel actionsPanel = new JPanel();
			getContentPane().add(actionsPanel, STRINGS[25]);
			actionsPanel.setLayout(new MigLayout(STRINGS[84], 
					STRINGS[35], 
					STRINGS[83]));
			if (locked || flags == null) {
				saveButton = new JButton(Translator.translate(STRINGS[31]));
				saveButton.setIcon(IconLoader2.load(STRINGS[6], STRINGS[70], 16));
			} else {
				saveButton = new JButton(Translator.translate(STRINGS[54]));
				saveButton.setIcon(IconLoader2.load(STRINGS[20], STRINGS[42], 16));
			}
			saveButton.setActionCommand(STRINGS[53]);
			saveButton.setEnabled(true);
			// With a non-empty name and non-null flags, save runs and the listener returns. An
			// empty name shows the error dialog, and with null flags it is shown after save as
			// well.
			saveButton.addActionListener(event -> {
				int[] clickFlags = FileTable.getFlags();
				if (!nameField.getText().isEmpty()) {
					save();
					if (clickFlags != null) {
						return;
					}
				}
				JOptionPane.showMessageDialog(this, STRINGS[3], STRINGS[82], JOptionPane.ERROR_MESSAGE);
			});
			actionsPanel.add(saveButton, STRINGS[0]);
			JButton cancelButton = new JButton(Translator.translate(STRINGS[68]));
			cancelButton.setIcon(IconLoader2.load(STRINGS[20], STRINGS[10], 16));
			cancelButton.setActionCommand(STRINGS[56]);
			cancelButton.addActionListener(event -> cancel());
			actionsPanel.add(cancelButton, STRINGS[19]);

			// The remove button exists only for unlocked dialogs; later code checks it for null.
			if (!locked) {
				removeButton = new JButton(Translator.translate(STRINGS[22]));
				removeButton.setIcon(IconLoader2.load(STRINGS[20], STRINGS[49], 24));
				removeButton.setRolloverIcon(IconLoader2.load(STRINGS[20], STRINGS[79], 24));
				removeButton.setActionCommand(STRINGS[38]);
				removeButton.addActionListener(event -> remove());
				actionsPanel.add(removeButton, STRINGS[59]);
			}
			// The submit button exists only when the dialog is locked or flags are null, and it is
			// enabled only while the comment is non-empty.
			if (locked || flags == null) {
				submitButton = new JButton(Translator.translate(STRINGS[14]));
				submitButton.setEnabled(!commentArea.getText().isEmpty());
				submitButton.setIcon(IconLoader2.load(STRINGS[63], STRINGS[23], 24));
				submitButton.setRolloverIcon(IconLoader2.load(STRINGS[63], STRINGS[45], 24));
				submitButton.setActionCommand(STRINGS[36]);
				// Copies the comment onto the document, sends a refusal through the validator,
				// stores the document and closes; with no document it only logs.
				submitButton.addActionListener(event -> {
					int[] submitFlags = FileTable.getFlags();
					if (document != null) {
						document.setComment(commentArea.getText());
						store.sendRefusal(document);
						AppContext4.getInstance().getFileStore().update(document);
						close();
						if (submitFlags != null) {
							return;
						}
					}
					if (Log.logger != null) {
						Log.logger.error(STRINGS[72]);
					}
				});
				actionsPanel.add(submitButton, STRINGS[51]);
			}
			// Removal is disabled while pending mode is in effect.
			if ((removeButton != null) && pending) {
				removeButton.setEnabled(false);
			}
			setLocationRelativeTo(parent);
			// Runs last because it writes into every field created above.
			refreshFields();
		} catch (Exception e) {
			// Any failure while building is logged, which may leave the dialog partly built.
			Log.logger.error(Log.describe(e));
		}
	}

	private void refreshSubmitState() {
		if (submitButton != null) {
			submitButton.setEnabled(!commentArea.getText().isEmpty());
		}
	}

	/**
	 * Takes values from the document when one is loaded, otherwise from the entry and project. A
	 * removable entry with null flags takes the entry path too, overwriting the document values.
	 */
	private void refreshFields() {
		int[] flags = FileTable.getFlags();
		String name = null;
		try {
			modified = false;
			String hash = null;
			if (removeButton != null) {
				removeButton.setVisible(false);
			}
			Path path = project.getDirectory();
			String status = null;
			boolean fromEntry = document == null;
			if (document != null) {
				setTitle(Translator.translate(STRINGS[71]));
				hash = document.getHash();
				name = DefaultPaths.toDisplayName(document.getPath().getFileName().toString());
				status = document.getState();
				if (removeButton != null) {
					if (entry.isRemovable()) {
						removeButton.setVisible(true);
						// without flags the entry's values are applied as well
						fromEntry = flags == null;
					}
				}
			}
			if (fromEntry) {
				setTitle(Translator.translate(STRINGS[13]));
				status = entry.getLabel();
				hash = project.getHash();
				String sourceHash = project.getSourceHash();
				// Example: label "L", hash "a1" and source hash "b2" give L + STRINGS[1] + "a1" +
				// STRINGS[39] + "b2"; when the two hashes are equal, the second part is omitted.
				String dupePrefix = STRINGS[1] + hash;
				if (!hash.equals(sourceHash)) {
					dupePrefix = dupePrefix + STRINGS[39] + sourceHash + "";
				}
				name = entry.getLabel() + dupePrefix;
				String docPath = entry.getValue(DocumentKeys.DOCUMENT_PATH);
				// A stored document path replaces the name with its base name, for example
				// "/x/report.pdf" gives "report", and sets baseName, which canProceed checks.
				if (!Checks.isNullOrEmpty(docPath)) {
					baseName = FilenameUtils.getBaseName(docPath);
					name = baseName;
					if (!locked) {
						hash = entry.getValue(DocumentKeys.DOCUMENT_HASH);
					}
					if (removeButton != null) {
						removeButton.setVisible(true);
					}
					saveButton.setText(Translator.translate(STRINGS[66]));
				}
			}
			statusField.setText(status);
			hashField.setText(hash);
			nameField.setText(name);
			// Without a document, the comment area is cleared.
			commentArea.setText(document != null ? document.getComment() : "");
			pathField.setText(path.toString());
			pathField.setToolTipText(path.toString());
		} catch (Exception e) {
			Log.logger.error(STRINGS[28] + Log.describe(e));
		}
	}

	/**
	 * The file name comes from ReportWriter's conversion of the typed name. updateDocument runs
	 * before canProceed, so date and comment are applied even when validation is refused. The
	 * dialog always closes after handleResult.
	 */
	public void save() {
		Path path = project.getDirectory();
		String basefileName = nameField.getText();
		String fileName = ReportWriter.DEFAULT.toFileName(basefileName, true);
		document = AppContext4.getInstance().getFileStore().find(path.resolve(fileName));
		if (document == null) {
			createDocument(path, basefileName);
		}
		updateDocument();
		if (!canProceed()) {
			return;
		}
		String state = buildStatus();
		String hash = hashField.getText();
		String value = "";
		boolean forceLocal = pending || locked;
		ValidationResult result = ValidationRunner.run(this, entry, project, basefileName, path, hash, value,
				commentArea.getText(), document, forceLocal, state);
		handleResult(result);
		close();
	}

	public void close() {
		setVisible(false);
		dispose();
	}

	public void createDocument(Path path, String baseFileName) {
		// Path is the project directory plus the typed name and the STRINGS[27] suffix; a locked
		// dialog marks the new file as a pending transfer.
		document = new FileEntry(path.resolve(baseFileName + STRINGS[27]));
		if (locked) {
			document.setTransferState(TransferState.PENDING, true);
		}
		document.setName(baseFileName);
		document.setDate(entry.getDate());
		document.setCreatedBy(PathResolver.current().getSourceHash());
		document.setModifiedBy(PathResolver.current().getSourceHash());
		document.setOwner(project.getOwner());
		document.setSuspension(DialogSuspension.current());
	}

	private void updateDocument() {
		// The entry date is set to now first, so the document receives the same date.
		entry.setDate(new Date(), false);
		document.setDate(entry.getDate());
		document.setComment(commentArea.getText());
		document.setStatus(FileStatus.UP_TO_DATE);
	}

	/**
	 * Returns the result of deleting the document, or false when there is none; remove and
	 * canProceed rely on this deletion.
	 */
	public boolean isSaved() {
		return document != null ? document.delete() : false;
	}

	/**
	 * Empty baseName passes at once. With no validator, the document is deleted and true is
	 * returned when flags are non-null. Pending mode for a ValidationProcess element disables
	 * save, shows an error and blocks.
	 */
	private boolean canProceed() {
		int[] flags = FileTable.getFlags();
		if (baseName.isEmpty()) {
			return true;
		}
		if (store == null) {
			isSaved();
			if (flags != null) {
				return true;
			}
		}
		if (((pending)) && (entry.getElement().getType() == ElementKind.ValidationProcess.getType())) {
			saveButton.setEnabled(false);
			JOptionPane.showMessageDialog(this, STRINGS[61], STRINGS[80], JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * When both pending and locked are set, the locked state string replaces the pending one; the
	 * locked branch also stores the document as a side effect.
	 */
	private String buildStatus() {
		String state = "";
		if (pending) {
			state = STRINGS[46] + PendingState.Pending;
		}
		if (locked) {
			state = STRINGS[75] + PendingState.Validated + STRINGS[86] + STRINGS[37]
					+ document.getVersion();
			AppContext4.getInstance().getFileStore().update(document);
		}
		return state;
	}

	/**
	 * On FILEOK the result is kept and the document is registered; only locked dialogs go on to
	 * copy it to the directory. Every other status is logged and reported in an error dialog.
	 */
	private void handleResult(ValidationResult result) {
		int[] flags = FileTable.getFlags();
		if (result.getStatus() == Callback.FILEOK) {
			this.result = result;
			AppContext4.getInstance().getFileStore().register(document);
			if (!locked) {
				return;
			}
			store.copyToDirectory(document);
			if (flags != null) {
				return;
			}
		}
		Logger2 logger = result.getLogger();
		logger.log(Translator.translate(STRINGS[65]));
		JOptionPane.showMessageDialog(this, Translator.translate(STRINGS[5]), Translator.translate(STRINGS[8]), JOptionPane.ERROR_MESSAGE);
	}

	final void cancel() {
		// 0 is OK_OPTION, so an unmodified dialog closes with CANCELED without asking.
		int result = 0;
		if (modified) {
			result = JOptionPane.showConfirmDialog(this, Translator.translate(STRINGS[17]), Translator.translate(""),
					JOptionPane.OK_CANCEL_OPTION);
		}
		if (result == 0) {
			this.result.setStatus(Callback.CANCELED);
			close();
		}
	}

	private void remove() {
		int result = JOptionPane.showConfirmDialog(this, Translator.translate(STRINGS[30]), Translator.translate(STRINGS[69]),
				JOptionPane.OK_CANCEL_OPTION);
		// The dialog closes as REMOVED only when deleting the document succeeds; otherwise it
		// stays open.
		if (result != 0) {
			return;
		}
		if (isSaved()) {
			this.result.setStatus(Callback.REMOVED);
			close();
		}
	}

	private static boolean isPendingStatus(EntryRef ref) {
		// Matches case-insensitively by substring against six Callback names, for example
		// "outRefused" becomes "OUTREFUSED"; a null status gives false.
		if (ref.getStatus() == null) {
			return false;
		}
		if (((ref.getStatus().toUpperCase().contains(Callback.INPENDING.name()))
				|| (ref.getStatus().toUpperCase().contains(Callback.INREFUSED.name()))
				|| (ref.getStatus().toUpperCase().contains(Callback.INVALIDATED.name()))
				|| (ref.getStatus().toUpperCase().contains(Callback.OUTPENDING.name()))
				|| (ref.getStatus().toUpperCase().contains(Callback.OUTREFUSED.name())))
				|| (ref.getStatus().toUpperCase().contains(Callback.OUTVALIDATED.name()))) {
			return true;
		}
		return false;
	}

	/**
	 * Blocks because the dialog is modal, then returns whatever result the buttons left.
	 */
	public ValidationResult showDialog() {
		setVisible(true);
		return result;
	}

	@Override
	public void setVisible(boolean visible) {
		int[] flags = FileTable.getFlags();
		if (visible) {
			AppContext3.getInstance().register(this);
			if (flags == null) {
				AppContext3.getInstance().unregister(this);
			}
		} else {
			AppContext3.getInstance().unregister(this);
		}
		super.setVisible(visible);
	}

	@Override
	public boolean handleKey(KeyEvent event) {
		return true;
	}

	static int[] getSwitchMap() {
		int[] map = switchMap;
		if (map != null) {
			return map;
		}
		// Each lookup is guarded against NoSuchFieldError so that missing constants are skipped;
		// their ordinals stay 0 and fall to the default branch.
		map = new int[ValidationMode.values().length];
		try {
			map[ValidationMode.DEFAULT.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			map[ValidationMode.MANDATORYVALIDATION.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			map[ValidationMode.VALIDATION.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		switchMap = map;
		return map;
	}
}
