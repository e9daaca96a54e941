/*
 * A modal Swing dialog in which the user picks or types a project root, names the project, picks a
 * language and chooses between a derived default directory and a custom directory, then confirms
 * or cancels. The constructor builds the header, the top bar with the project combo, the options
 * panel and the button row, in that order, and only then sets initialized. Most update methods
 * return early until that flag is set. Path selection runs through applyPath, and updateOkButton
 * then re-checks the project, the name and the directory, while updateEnabledState drives the
 * radios, fields and OK button. submit writes the name, directory and mode back to the descriptor
 * and settings before disposing, and the string table built in the static initializer supplies
 * every layout constraint, resource key and translation key.
 */
package unnamed;

import annotations.NonNull;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.Vector;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog for choosing the project, its name and its directory.
 */
public class ProjectDialog extends JDialog implements SettingsObserver {

	private static final long serialVersionUID = 1L;
	private static final String defaultFontName;
	private static final String iconPackage;

	/**
	 * Shared application context: read for name defaults, path rules and flags, and written by
	 * validateName and submit.
	 */
	private final AppContext settings;

	private final DocumentIndex projectStore;

	/**
	 * Current host details; null until a project is chosen in editable mode, replaced by applyPath
	 * on each selection, and reset to null by cancel.
	 */
	private HostDetails project;

	/**
	 * Normalized project name, set by validateName, trimmed again by submit and cleared by cancel.
	 */
	private String projectName = "";

	/**
	 * Text behind titleLabel, built in the constructor and rebuilt by updateStatus on each
	 * validation.
	 */
	private String projectLabelText = "";

	/**
	 * Custom directory chosen through the browse button or restored from a known descriptor's
	 * subtitle; when blank, getSelectedDirectory falls back to the settings default.
	 */
	private String selectedDirectory;

	/**
	 * Becomes true only when submit closes the dialog with a non-empty directory; cancel sets it
	 * to false and Escape leaves it untouched.
	 */
	public boolean confirmed = false;

	/**
	 * A fresh random id is assigned in the constructor for each dialog.
	 */
	private UUID sessionId = null;

	/**
	 * Guards the listener-driven update methods: false while the constructor builds the controls
	 * and during applyPath's combo reordering.
	 */
	private boolean initialized = false;

	private final JPanel contentPanel = new JPanel();

	private JButton okButton;

	private JButton cancelButton;

	private JComboBox<ModDescriptor> projectCombo;

	private JTextField nameField;

	private JTextField projectPathField;

	private JTextField customPathField;

	private JRadioButton defaultPathRadio;

	private JRadioButton customPathRadio;

	private JLabel titleLabel;

	private JLabel statusIconLabel;

	private JLabel pathStatusLabel;

	private JLabel defaultStatusLabel;

	private JLabel customStatusLabel;

	private JLabel infoLabel;

	private JLabel versionLabel;

	private JLabel nameLabel;

	private JButton browseButton;

	private LanguageSelector languageSelector;

	/**
	 * Language of the dialog's locale, as last read by applyLocale; it seeds the language selector
	 * after construction.
	 */
	private String language = "";

	/**
	 * Locale code chosen in the selector or set by applyLocale; submit pushes it to AppContext
	 * only when it is not empty.
	 */
	public String localeCode = "";

	/**
	 * Bound to Escape; it only hides the dialog, so confirmed and project keep their current
	 * values.
	 */
	ActionListener closeListener = e -> setVisible(false);

	private final ButtonGroup radioGroup = new ButtonGroup();

	private JPanel defaultPanel;

	private JPanel customPanel;

	private JPanel headerPanel;

	private JLabel headerLabel;

	private JButton openButton;

	private JButton openFileButton;

	/**
	 * True when the constructor received no HostDetails; it enables the project combo, its editor
	 * and the open buttons.
	 */
	private boolean editable;

	/**
	 * Read once in the constructor; it picks alternate icon, titles and OK texts and creates the
	 * extra open-file button.
	 */
	private boolean expertMode;

	public HostDetails getProject() {
		return this.project;
	}

	public String getProjectName() {
		return this.projectName;
	}

	public UUID getSessionId() {
		return this.sessionId;
	}

	/**
	 * Create a new project dialog.
	 *
	 * @param aSettings the application context
	 * @param aListener the project store
	 * @param aRoot     project details, or null to let the user choose one
	 */
	public ProjectDialog(final AppContext aSettings, final DocumentIndex aListener, final HostDetails aRoot) {

		// The dialog has no owner frame; its modality is changed to application-modal before it is
		// shown.
		super((Frame) null, ModalityType.TOOLKIT_MODAL);

		this.settings = aSettings;

		this.projectStore = aListener;

		this.expertMode = AppContext3.get(AppContext3::isExpertMode, false);

		// A supplied project fixes the dialog to that project; without one the user must pick it.
		if (aRoot != null) {
			this.project = aRoot;
			this.editable = false;
		} else {
			this.editable = true;
		}

		final KeyStroke escapeStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		this.getRootPane().registerKeyboardAction(this.closeListener, escapeStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		this.setResizable(false);

		final Toolkit toolkit = Toolkit.getDefaultToolkit();

		this.setIconImage(toolkit.getImage(
				ResourceLocator.resolveResource(this.expertMode ? strings[100] : strings[29])));

		// In editable mode the title text comes from the selected account as user, separator and
		// server; failing that, from a placeholder when the store is empty, or else from the first
		// sorted descriptor's title and category.
		if (this.editable) {
			final List<ModDescriptor> roots = this.projectStore.sortedItems();
			final Account loginData = App3.getInstance().getSelected();
			if (loginData != null) {
				this.projectLabelText = new StringBuilder().append(loginData.getUser()).append(strings[101])
						.append(loginData.getServer()).toString();
			} else if (Checks.isEmpty(roots)) {
				this.projectLabelText = Translator.translate(strings[108]);
			} else {
				final ModDescriptor modDescriptor = roots.get(0);
				this.projectLabelText = new StringBuilder().append(modDescriptor.getTitle()).append(strings[8])
						.append(modDescriptor.getCategory()).toString();
			}
		} else {
			// In fixed mode the title shows the given project's host and path.
			this.projectLabelText = new StringBuilder().append(this.project.getHost()).append(strings[8])
					.append(this.project.getPath()).toString();
		}

		this.sessionId = UUID.randomUUID();

		setModalityType(ModalityType.APPLICATION_MODAL);
		setTitle(this.expertMode ? Translator.translate(strings[67]) : Translator.translate(strings[43]));

		// Sets the size first, so the centering below can use getWidth and getHeight; on a
		// 1920x1080 screen the 747x439 dialog lands at (586, 320) after integer division.
		setBounds(100, 100, 747, 439);

		final Dimension screenSize = toolkit.getScreenSize();

		setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);

		getContentPane().setLayout(new BorderLayout());
		this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(this.contentPanel, strings[85]);
		this.contentPanel.setLayout(new MigLayout("", strings[7], strings[114]));

		// Order matters: the later steps and the update methods below touch fields created by each
		// builder, so all four must run before initialized is set.
		buildHeaderPanel();

		buildTopBar();

		buildOptionsPanel();

		buildButtons();

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		// From here on listener callbacks and update methods take effect; applyLocale ends in
		// updateOkButton, which runs the first full validation.
		this.initialized = true;

		updateVisibility();
		applyLocale();
		this.languageSelector.setSelectedLanguage(this.language);

		// Showing a modal dialog blocks until it is hidden, so callers read confirmed, getProject
		// and getProjectName after the constructor returns.
		setVisible(true);
	}

	/**
	 * Create a new project dialog that lets the user choose the project.
	 *
	 * @param aMgr      the application context
	 * @param aListener the project store
	 */
	public ProjectDialog(final AppContext aMgr, final DocumentIndex aListener) {
		// Passing no project makes the dialog editable.
		this(aMgr, aListener, null);
	}

	/**
	 * Builds the header row: a centered splash icon, an italic header label whose text applyLocale
	 * fills in later, and a right-aligned label with the OS name and version plus a version
	 * tooltip.
	 */
	private void buildHeaderPanel() {
		{
			final JPanel guiPanel = new JPanel();
			this.contentPanel.add(guiPanel, strings[89]);
			guiPanel.setLayout(new MigLayout(Translator.translate(strings[111]), strings[81], strings[48]));
			{
				final JLabel iconPanel = new JLabel("");
				iconPanel.setHorizontalAlignment(SwingConstants.CENTER);
				final Icon splashIcon = ResourceLocator.getIcon(true);
				iconPanel.setIcon(splashIcon);
				guiPanel.add(iconPanel, strings[27]);
			}
			{
				this.headerLabel = new JLabel("");
				this.headerLabel.setFont(new Font(defaultFontName, Font.ITALIC, 9));
				this.headerLabel.setHorizontalAlignment(SwingConstants.LEFT);
				guiPanel.add(this.headerLabel, strings[5]);
			}
			{
				this.versionLabel = new JLabel("");
				this.versionLabel.setText(new StringBuilder().append(strings[82]).append(SystemInfo.getOsName()).append(" ").append(SystemInfo.getOsVersion())
						.append(" ").toString());
				this.versionLabel.setToolTipText(new StringBuilder().append(Translator.translate(strings[25])).append(this.settings.getVersionString()).toString());
				this.versionLabel.setFont(new Font(defaultFontName, Font.ITALIC, 9));
				this.versionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				guiPanel.add(this.versionLabel, strings[26]);
			}
		}
	}

	/**
	 * Builds the bar with the info icon, the colored project title, the status icon, the project
	 * combo and the open buttons.
	 */
	private void buildTopBar() {
		this.headerPanel = new JPanel();
		this.contentPanel.add(this.headerPanel, strings[70]);
		this.headerPanel.setLayout(new MigLayout("", strings[118], strings[23]));
		{
			this.infoLabel = new JLabel("");
			this.headerPanel.add(this.infoLabel, strings[116]);
			// The info label stays hidden by updateStatus unless a project is recognized; then its
			// tooltip carries the project report.
			this.infoLabel.addMouseListener(new KeyDispatchMouseListener(this));
			this.infoLabel.setIcon(IconLoader2.load(strings[105], strings[38], 16));
		}
		{
			this.titleLabel = new JLabel(new StringBuilder().append(strings[45]).append(this.projectLabelText).toString());
			this.headerPanel.add(this.titleLabel, strings[56]);
			this.titleLabel.setAlignmentX(4.0F);
			this.titleLabel.setHorizontalTextPosition(SwingConstants.LEADING);

			this.titleLabel.setFont(new Font(strings[35], Font.BOLD, 12));
		}
		{
			this.statusIconLabel = new JLabel("");
			this.headerPanel.add(this.statusIconLabel, strings[21]);
			this.statusIconLabel.setIcon(IconLoader2.load(iconPackage, strings[95], 12));
		}
		{
			buildProjectCombo();
		}
		{
			this.openButton = new JButton("", IconLoader2.load(iconPackage, strings[71], 16));
			this.openButton.addActionListener(aEvt -> chooseProjectFile());
			this.headerPanel.add(this.openButton, strings[75]);
			// Open-project is available only in editable mode.
			this.openButton.setEnabled(this.editable);
		}
		// The open-file button is created in expert mode even when the feature flag keeps it off
		// the panel, so applyLocale finds it non-null and sets its tooltip.
		if (this.expertMode) {
			this.openFileButton = new JButton("", IconLoader2.load(iconPackage, strings[63], 16));
			// A failed or cancelled open shows the same translated error.
			this.openFileButton.addActionListener(aEvt -> {
				if (!openProjectFile()) {
					showError();
				}
			});
			this.openFileButton.setEnabled(this.editable);
			if (FeatureFlag.MSCREATOR.isEnabled()) {
				this.headerPanel.add(this.openFileButton, strings[24]);
			}
		}
	}

	/**
	 * Logs the translated message and shows it in a modal error box.
	 */
	private void showError() {
		final String errorMesasge = Translator.translate(strings[64]);
		Log.logger.error(errorMesasge);
		JOptionPane.showMessageDialog(this, errorMesasge, strings[1], JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Builds the options area: name field, language selector, the default-path group, the
	 * custom-path group with its browse button, and the name status label.
	 */
	private void buildOptionsPanel() {
		{
			final JPanel optionsPanel = new JPanel();
			optionsPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			this.contentPanel.add(optionsPanel, strings[58]);
			optionsPanel.setLayout(new MigLayout("", strings[91], strings[119]));

			buildNameField(optionsPanel);

			buildLanguageSelector(optionsPanel);

			this.defaultPanel = new JPanel();
			optionsPanel.add(this.defaultPanel, strings[76]);
			this.defaultPanel.setLayout(new MigLayout(strings[18], strings[9], strings[107]));
			{
				this.defaultPathRadio = new JRadioButton(Translator.translate(strings[31]));
				this.defaultPanel.add(this.defaultPathRadio, strings[0]);
				this.radioGroup.add(this.defaultPathRadio);
				// Enables the matching path field, then re-runs updateEnabledState with success
				// assumed, without checking the name again.
				this.defaultPathRadio.addActionListener(aEvt -> {
					this.projectPathField.setEnabled(this.defaultPathRadio.isSelected());
					updateEnabledState(true);
				});
				this.defaultPathRadio.setFont(new Font(defaultFontName, Font.ITALIC, 11));
				this.defaultPathRadio.setVerticalAlignment(SwingConstants.TOP);

				this.defaultPathRadio.setText(Translator.translate(strings[103]));
			}
			{
				this.defaultStatusLabel = new JLabel("");
				this.defaultPanel.add(this.defaultStatusLabel, strings[106]);
				this.defaultStatusLabel.setIcon(IconLoader2.load(iconPackage, strings[17], 12));
			}
			{
				this.projectPathField = new JTextField("");
				styleReadOnlyField(this.projectPathField, strings[109]);
				this.defaultPanel.add(this.projectPathField, strings[46]);
			}
			this.customPanel = new JPanel();
			optionsPanel.add(this.customPanel, strings[30]);
			this.customPanel.setLayout(new MigLayout(strings[115], strings[11], strings[40]));
			{
				this.customPathRadio = new JRadioButton(Translator.translate(strings[94]));
				this.customPanel.add(this.customPathRadio, strings[28]);
				this.customPathRadio.addActionListener(aEvt -> {
					this.customPathField.setEnabled(this.customPathRadio.isSelected());
					updateEnabledState(true);
				});
				// The custom path starts out selected; updateVisibility may later select the
				// default radio from the settings.
				this.customPathRadio.setSelected(true);
				this.radioGroup.add(this.customPathRadio);
				this.customPathRadio.setFont(new Font(defaultFontName, Font.ITALIC, 11));
				this.customPathRadio.setVerticalAlignment(SwingConstants.TOP);
			}
			{
				this.customStatusLabel = new JLabel("");
				this.customStatusLabel.setIcon(IconLoader2.load(iconPackage, strings[17], 12));
				this.customPanel.add(this.customStatusLabel, strings[106]);
			}
			{
				this.customPathField = new JTextField("");
				styleReadOnlyField(this.customPathField, strings[74]);
				this.customPanel.add(this.customPathField, strings[80]);
			}
			{
				this.browseButton = new JButton("");
				this.browseButton.setIcon(IconLoader2.load(iconPackage, strings[19], 16));
				this.customPanel.add(this.browseButton, strings[57]);
				this.browseButton.setToolTipText(Translator.translate(strings[55]));
				this.browseButton.addActionListener(aEvt -> chooseDirectory());
			}
			{
				this.pathStatusLabel = new JLabel("");
				this.pathStatusLabel.setIcon(IconLoader2.load(iconPackage, strings[17], 12));
				optionsPanel.add(this.pathStatusLabel, strings[69]);
			}
		}
	}

	/**
	 * Opens a directories-only chooser starting at the shown custom path; on cancel nothing
	 * changes, otherwise the absolute path becomes the custom directory and the fields and enabled
	 * state are refreshed.
	 */
	private void chooseDirectory() {
		final String startPath = this.customPathField.getText();
		final File dir = new File(startPath);
		final AppFileChooser fileChooser = new AppFileChooser(dir);
		fileChooser.setDialogTitle(Translator.translate(strings[32]));
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.setAcceptAllFileFilterUsed(false);
		File selectedDir = null;
		if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			selectedDir = fileChooser.getSelectedFile();
		}
		if (selectedDir == null) {
			return;
		}
		this.selectedDirectory = selectedDir.getAbsolutePath();
		updatePathFields();
		updateEnabledState(true);
	}

	private void buildNameField(final JPanel aPanel) {
		this.nameField = new JTextField("");
		this.nameField.setHorizontalAlignment(SwingConstants.CENTER);
		this.nameField.setToolTipText(Translator.translate(strings[3]));
		this.nameField.addKeyListener(new EditorKeyListener(this));

		this.nameLabel = new JLabel(Translator.translate(strings[16]));
		this.nameLabel.setFont(new Font(defaultFontName, Font.BOLD, 12));
		aPanel.add(this.nameLabel, strings[39]);

		// An empty store label lets the user edit a suggested new name; an existing label is shown
		// read-only. updateVisibility later resets editability from settings.isNameLocked.
		if (this.projectStore.getLabel().equals("")) {
			this.nameField.setText(this.settings.getNewProjectName());
			this.nameField.setEditable(true);
		} else {
			this.nameField.setText(this.projectStore.getLabel());
			this.nameField.setEditable(false);
		}

		this.nameField.setFont(new Font(defaultFontName, Font.BOLD, 14));
		this.nameField.setColumns(10);
		aPanel.add(this.nameField, strings[112]);
	}

	private void buildLanguageSelector(final JPanel aPanel) {

		this.languageSelector = new LanguageSelector();
		this.languageSelector.setVisible(true);
		this.languageSelector.addActionListener(aEvt -> {
			// Selection events are ignored until construction finishes; afterwards the new locale
			// goes to Translator, LocaleManager and the dialog, and applyLocale retranslates and
			// revalidates.
			if (this.initialized) {
				this.localeCode = this.languageSelector.getSelectedLanguage();
				final Locale loc = new Locale(this.localeCode);
				Translator.setLocale(loc);
				LocaleManager.apply(loc);
				setLocale(loc);
				applyLocale();
			}
		});

		aPanel.add(this.languageSelector, strings[96]);

	}

	/**
	 * Makes a text field look like a plain label: not editable, with no border and no opaque
	 * background, and with a translated tooltip.
	 */
	private void styleReadOnlyField(final JTextField customPathField2, final String aText) {
		customPathField2.setEditable(false);
		customPathField2.setBorder(null);
		customPathField2.setBackground(null);
		customPathField2.setOpaque(false);
		customPathField2.setFont(new Font(defaultFontName, Font.PLAIN, 11));
		customPathField2.setColumns(10);
		customPathField2.setToolTipText(Translator.translate(aText));
	}

	private void buildButtons() {
		{
			final JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER));
			getContentPane().add(buttonPane, strings[98]);
			{
				this.cancelButton = new JButton(Translator.translate(strings[4]), IconLoader2.load(iconPackage, strings[36], 12));
				// Cancel clears the name and project and marks the dialog unconfirmed before
				// disposing.
				this.cancelButton.addActionListener(aEvt -> {
					this.projectName = "";
					this.project = null;
					this.confirmed = false;
					this.setVisible(false);
					this.dispose();
				});
				this.cancelButton.setFont(new Font(defaultFontName, Font.PLAIN, 14));
				this.cancelButton.setActionCommand(strings[47]);
				buttonPane.add(this.cancelButton);
			}
			{
				final String okText = this.expertMode ? Translator.translate(strings[12]) : Translator.translate(strings[83]);
				this.okButton = new JButton(okText, IconLoader2.load(iconPackage, strings[17], 12));
				this.okButton.addActionListener(aEvt -> submit());
				this.okButton.setFont(new Font(defaultFontName, Font.BOLD, 14));
				// OK stays disabled until a validation pass enables it; as the default button,
				// Enter triggers submit.
				this.okButton.setEnabled(false);
				this.okButton.setActionCommand(strings[117]);
				buttonPane.add(this.okButton);
				getRootPane().setDefaultButton(this.okButton);
			}
		}
	}

	private void buildProjectCombo() {

		this.projectCombo = new JComboBox<>();

		// Only an editable combo accepts typed paths and user selection.
		this.projectCombo.setEditable(this.editable);
		this.projectCombo.setEnabled(this.editable);

		this.headerPanel.add(this.projectCombo, strings[68]);

		loadProjects();
	}

	/**
	 * Fills the combo: in editable mode with every sorted descriptor from the store, plus a custom
	 * editor and click bindings that feed path strings to selectPath; in fixed mode with just the
	 * given project's descriptor, if the store finds one.
	 */
	private void loadProjects() {
		final Vector<ModDescriptor> items = new Vector<>();
		if (this.editable) {
			this.projectCombo.setRenderer(new BasicComboBoxRenderer());
			this.projectCombo.setEditor(new PathComboEditor());
			// Each combo action re-runs the full validation in updateOkButton, which returns early
			// during construction.
			this.projectCombo.addActionListener(aEvt -> updateOkButton());
			new ClickBinder(this.headerPanel, this::selectPath);
			new ClickBinder(this.projectCombo, this::selectPath);
			final List<ModDescriptor> projects = this.projectStore.sortedItems();
			if (projects != null) {
				for (final ModDescriptor project : projects) {
					items.add(project);
				}
			}
		} else {
			final ModDescriptor modDescriptor = this.projectStore.findDescriptor(this.settings, this.project);
			if (modDescriptor != null) {
				items.add(modDescriptor);
			}
		}

		final DefaultComboBoxModel<ModDescriptor> itemsModel
				= new DefaultComboBoxModel<>(items);
		this.projectCombo.setModel(itemsModel);
		// An empty model is left without a selection.
		if (!items.isEmpty()) {
			this.projectCombo.setSelectedIndex(0);
		}
	}

	private void selectPath(final String aPath) {
		// Blank input is ignored, so the current project stays as it is.
		if (Checks.isBlank(aPath)) {
			return;
		}
		applyPath(Paths.get(aPath));
	}

	/**
	 * Rebuilds the project from a root path, asks the store whether a descriptor already exists
	 * under the root directory, and moves the project's descriptor to the top of the combo.
	 */
	private void applyPath(final Path aPath) {
		this.project = HostDetails.fromPath(aPath, false);

		boolean isNew = this.projectStore.findExistingDescriptor(this.settings.getRootDir(), this.project) == null;

		final ModDescriptor root = this.projectStore.findDescriptor(this.settings, this.project);
		root.setRoot(this.project.getRootPath());
		// A known project brings back its stored directory choice.
		if (!isNew) {
			this.selectedDirectory = root.getSubtitle();
			this.defaultPathRadio.setSelected(root.isEnabled());
			this.customPathRadio.setSelected(!root.isEnabled());
		}
		try {
			// Cleared during the reorder so the combo events fired by remove and insert do not
			// reach updateOkButton, which calls back into applyPath through selectExistingProject.
			this.initialized = false;
			this.projectCombo.removeItem(root);
			this.projectCombo.insertItemAt(root, 0);
		} finally {
			this.initialized = true;
		}
		this.projectCombo.setSelectedIndex(0);
	}

	/**
	 * Returns false both when the chooser is cancelled and when Project.load cannot read the file,
	 * so the caller shows one error for either case.
	 */
	private boolean openProjectFile() {

		final Path path = currentPath();

		final File selectedFile = ChooserFactory.chooseFile(ChooserMode.OPEN_ONE,
				path.toFile(),
				new Messages(strings[34]));
		if (selectedFile == null) {
			return false;
		}
		if (Project.load(selectedFile.toPath(), HostDetails.class, HostDetails.HOST_KEY) == null) {
			return false;
		}
		applyFile(FileLocator.resolveFile(selectedFile, false));
		return true;
	}

	/**
	 * Takes a project file, writes its parent directory into the combo editor so currentPath sees
	 * the new root, applies that root, then saves the project that applyPath set and refreshes the
	 * path fields.
	 */
	private void applyFile(File aFile) {
		if (aFile == null) {
			return;
		}
		this.project = HostDetails.fromPath(aFile.toPath(), true);

		final Path root = aFile.toPath().getParent();

		this.projectCombo.getEditor().setItem(root.toString());

		applyPath(root);

		this.project.save();
		updatePathFields();
	}

	/**
	 * Offers one extension filter; a chosen directory is resolved to the project file inside it
	 * before applyFile runs. The button's listener ignores the returned flag.
	 */
	private boolean chooseProjectFile() {

		final Path path = currentPath();

		final String fileExtension = strings[102];

		final List<ExtensionFilter> filters = new ArrayList<>();
		filters.add(new ExtensionFilter(Translator.translate(strings[86]), fileExtension));

		final ChooserResult chooserResult = ChooserFactory.choose(ChooserMode.OPEN_ONE,
				path.toFile(),
				"",
				filters,
				null,
				new Messages(strings[13]));
		if (!chooserResult.isApproved()) {
			return false;
		}
		File selectedFile = chooserResult.getFile();
		if (selectedFile.isDirectory()) {
			selectedFile = FileLocator.resolveFile(selectedFile, false);
		}
		applyFile(selectedFile);
		return true;
	}

	/**
	 * True only for a non-empty path that is a directory in which FileLocator resolves a file that
	 * exists.
	 */
	private boolean isProjectDirectory(final Path aPath) {
		if (!Checks.isEmpty(aPath)) {
			final File dir = aPath.toFile();
			if (dir.isDirectory()) {
				final File target = FileLocator.resolveFile(dir, false);

				if (target != null && target.exists()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The result is the project-found flag in updateOkButton: on a project directory the root is
	 * applied and saved and the fields are refreshed.
	 */
	private boolean selectExistingProject() {
		final Path path = currentPath();
		if (isProjectDirectory(path)) {
			applyPath(path);
			this.project.save();
			updatePathFields();
			return true;
		}

		return false;
	}

	/**
	 * Prefers the editor's text, then the selected descriptor's root, then the default path.
	 */
	@NonNull
	private Path currentPath() {
		final ModDescriptor modDescriptor = getSelectedProject();
		final Path value = Paths.get(this.projectCombo.getEditor().getItem().toString());
		if (!Checks.isEmpty(value)) {
			return value;
		} else {
			if (modDescriptor != null) {
				return modDescriptor.getRoot2();
			}
		}
		return DebugFlags.DEFAULT_PATH;
	}

	/**
	 * Returns null when the combo holds typed text instead of a descriptor.
	 */
	private ModDescriptor getSelectedProject() {
		final Object item = this.projectCombo.getSelectedItem();
		ModDescriptor root = null;
		if (item instanceof ModDescriptor) {
			root = (ModDescriptor) item;
		}

		return root;
	}

	/**
	 * Shows the result of project detection: when it succeeds, the title turns black with the host
	 * and path, the info icon appears with a report tooltip, and this requires project to be set;
	 * on failure the title turns red with a translated message and the info icon is hidden.
	 */
	private void updateStatus(final boolean enable) {
		String title = "";
		Color color = Color.BLACK;
		if (enable) {
			title = Translator.translate(strings[53]);
			color = Color.BLACK;
			this.statusIconLabel.setIcon(IconLoader2.load(iconPackage, strings[17], 12));
			this.projectLabelText = new StringBuilder().append(this.project.getHost()).append(strings[8]).append(this.project.getPath()).toString();
			this.infoLabel.setVisible(true);
			this.infoLabel.setToolTipText(ReportToolTip.buildReport(this.project));
		} else {
			title = Translator.translate(strings[104]);
			color = Color.RED;
			this.statusIconLabel.setIcon(IconLoader2.load(iconPackage, strings[15], 12));
			this.projectLabelText = Translator.translate(strings[77]);
			this.infoLabel.setVisible(false);
		}
		this.statusIconLabel.setToolTipText(title);
		this.titleLabel.setForeground(color);
		this.titleLabel.setText(this.projectLabelText);
		this.titleLabel.setToolTipText(title);
		this.projectCombo.setForeground(color);
		this.projectCombo.setToolTipText(title);
	}

	/**
	 * Applies the settings: name lock, which radio starts selected, and when the path is fixed,
	 * hiding the group that is not in use.
	 */
	private void updateVisibility() {
		if (!this.initialized) {
			return;
		}
		this.nameField.setEditable(!this.settings.isNameLocked());
		final boolean defaultPath = this.settings.usesDefaultPath(this.project);
		this.defaultPathRadio.setSelected(defaultPath);
		if (defaultPath) {
			this.customPanel.setVisible(!this.settings.isPathFixed());
		} else {
			this.defaultPanel.setVisible(!this.settings.isPathFixed());
		}
	}

	/**
	 * Full validation pass in this order: sync the field states to the radios, detect and apply a
	 * project, update the title status, refresh the paths, validate the name, then re-evaluate the
	 * directory. OK needs all three checks to pass; for example a recognized project with a blank
	 * name gives updateEnabledState(false), which disables both radios and OK.
	 */
	private void updateOkButton() {
		boolean visible = false;
		boolean ok = false;
		if (this.initialized) {
			this.projectPathField.setEnabled(this.defaultPathRadio.isSelected());
			this.customPathField.setEnabled(this.customPathRadio.isSelected());
			this.browseButton.setEnabled(this.customPathRadio.isSelected());
			visible = selectExistingProject();
			updateStatus(visible);
			updatePathFields();
			final boolean validName = validateName();
			ok = updateEnabledState(visible && validName);
			this.okButton.setEnabled(visible && validName && ok);
		}
	}

	/**
	 * Re-checks the name and the chosen project directory and updates the controls.
	 */
	final void validateInput() {
		final boolean validName = validateName();
		updateEnabledState(validName && isProjectDirectory(currentPath()));
	}

	/**
	 * With success, enables both radios, shows only the status label of the selected mode,
	 * disables the other mode's controls and lets the directory check decide OK; without success
	 * it disables every path control and OK. Before initialization it changes nothing and returns
	 * false.
	 */
	private boolean updateEnabledState(final boolean aSuccess) {
		boolean result = false;

		if (!this.initialized) {
			return result;
		}
		this.projectPathField.setEnabled(this.defaultPathRadio.isSelected());
		this.customPathField.setEnabled(this.customPathRadio.isSelected());
		this.browseButton.setEnabled(this.customPathRadio.isSelected());
		if (aSuccess) {
			this.defaultPathRadio.setEnabled(true);
			this.customPathRadio.setEnabled(true);
			final boolean defaultPathMode = this.defaultPathRadio.isSelected();
			this.defaultStatusLabel.setVisible(defaultPathMode);
			this.customStatusLabel.setVisible(!defaultPathMode);
			final boolean aCustomPath = !defaultPathMode;
			updateCustomControls(aCustomPath);
			JLabel label = null;
			if (defaultPathMode) {
				label = this.defaultStatusLabel;
			} else {
				label = this.customStatusLabel;
			}
			result = updateStatusLabel(defaultPathMode, label);
			this.okButton.setEnabled(result);
		} else {
			this.defaultPathRadio.setEnabled(false);
			this.projectPathField.setEnabled(false);
			this.defaultStatusLabel.setVisible(false);
			this.customPathRadio.setEnabled(false);
			this.customPathField.setEnabled(false);
			this.browseButton.setEnabled(false);
			this.customStatusLabel.setVisible(false);
			this.okButton.setEnabled(false);
		}
		return result;
	}

	/**
	 * @param anEnable true if the custom path is in use, which disables the default path controls
	 */
	private void updateCustomControls(final boolean anEnable) {
		if (anEnable) {
			this.projectPathField.setEnabled(false);
			this.defaultStatusLabel.setVisible(false);
		} else {
			this.customPathField.setEnabled(false);
			this.browseButton.setEnabled(false);
			this.customStatusLabel.setVisible(false);
		}
	}

	/**
	 * Checks the directory of the chosen mode: an existing directory passes only if it is
	 * writable, and a missing one passes because submit creates it. A failure, such as an existing
	 * read-only directory, replaces the icon and tooltip with error ones. The OK text set here
	 * overrides the text applyLocale sets.
	 */
	private boolean updateStatusLabel(final boolean aDefaultPath, final JLabel aLabel) {
		boolean found = false;
		File selectedDir = null;

		if (aDefaultPath) {
			selectedDir = getDefaultPath().toFile();
		} else {
			selectedDir = getCustomPath().toFile();
		}
		if (selectedDir != null) {
			this.okButton.setText(this.expertMode ? Translator.translate(strings[51]) : Translator.translate(strings[84]));
			if (selectedDir.exists()) {
				aLabel.setIcon(IconLoader2.load(iconPackage, strings[17], 12));
				aLabel.setToolTipText(Translator.translate(strings[14]));
				this.okButton.setIcon(IconLoader2.load(iconPackage, strings[17], 12));
				found = selectedDir.canWrite();
			} else {
				aLabel.setIcon(IconLoader2.load(iconPackage, strings[79], 12));
				aLabel.setToolTipText(Translator.translate(strings[61]));
				this.okButton.setIcon(IconLoader2.load(iconPackage, strings[33], 12));
				found = true;
			}
		}
		if (!found) {
			aLabel.setIcon(IconLoader2.load(iconPackage, strings[59], 12));
			aLabel.setToolTipText(Translator.translate(strings[78]));
		}
		return found;
	}

	/**
	 * Validate the defined mod name.
	 *
	 * @return false if the mod name is not acceptable.
	 */
	private boolean validateName() {
		final String modName = this.nameField.getText();
		if (modName.trim().equals("")) {
			this.pathStatusLabel.setIcon(IconLoader2.load(iconPackage, strings[15], 12));
			this.pathStatusLabel.setToolTipText(Translator.translate(strings[41]));
			return false;
		}
		this.projectName = NameNormalizer.normalize(modName);
		this.settings.setProjectName(this.projectName);
		this.nameField.setText(this.projectName);
		// Without a project, the name is always reported with the warning icon.
		if (this.project != null && DocumentIndex.isAvailable(this.settings.getBaseDirectory(), this.settings.getTemplateName(), this.project)) {
			this.pathStatusLabel.setIcon(IconLoader2.load(iconPackage, strings[17], 12));
			this.pathStatusLabel.setToolTipText(new StringBuilder().append(Translator.translate(strings[6])).append(this.projectName)
					.append(Translator.translate(strings[10])).toString());
		} else {
			this.pathStatusLabel.setIcon(IconLoader2.load(iconPackage, strings[33], 12));
			this.pathStatusLabel.setToolTipText(new StringBuilder().append(Translator.translate(strings[88])).append(this.projectName)
					.append(Translator.translate(strings[60])).toString());
		}
		updatePathFields();
		return true;
	}

	private void updatePathFields() {
		this.customPathField.setText(getCustomPath().toString());
		this.projectPathField.setText(getDefaultPath().toString());
	}

	/**
	 * Without a project, it falls back to the default path; otherwise the settings resolve the
	 * path from the project's root.
	 */
	private Path getDefaultPath() {
		if (this.project == null) {
			return DebugFlags.DEFAULT_PATH;
		}
		return this.settings.resolveProjectPath(this.project, false,
				this.project.getRootPath().toString());
	}

	private Path getCustomPath() {
		String customDir = getSelectedDirectory();
		return this.settings.resolveProjectPath(this.project, false, customDir);
	}

	/**
	 * A blank custom choice falls back to the settings' default directory.
	 */
	private String getSelectedDirectory() {
		return Checks.isBlank(this.selectedDirectory) ? this.settings.getDefaultDirectory() : this.selectedDirectory;
	}

	/**
	 * Reads the language from the dialog's locale, with a table fallback when the locale has none,
	 * then retranslates every visible text and ends with updateOkButton, so the status texts are
	 * rebuilt in the new language.
	 */
	private void applyLocale() {
		this.language = getLocale().getLanguage();
		if (this.language.equals("")) {
			this.language = strings[73];
		}
		this.localeCode = this.language;
		setTitle(this.expertMode ? Translator.translate(strings[113]) : Translator.translate(strings[66]));
		String translatedHeaderPattern = Translator.translate(strings[65]);
		final DiagnosticInfo diag = this.settings.getDiagnostics();
		if (diag != null) {
			final EdfMode edfType = diag.getMode();
			// The header pattern receives the diagnostic mode's label, or a fixed label when no
			// diagnostics exist.
			translatedHeaderPattern = String.format(translatedHeaderPattern,
					new StringBuilder().append(Messages.format(edfType.getLabel(), new Object[0])).append(" ").toString());

		} else {
			translatedHeaderPattern = String.format(translatedHeaderPattern,
					new StringBuilder().append(Messages.format(strings[99], new Object[0])).append(" ")
							.toString());
		}
		this.headerLabel.setText(translatedHeaderPattern);
		this.versionLabel.setToolTipText(new StringBuilder().append(Translator.translate(strings[50])).append(this.settings.getVersionString()).toString());

		this.openButton.setToolTipText(Translator.translate(strings[87]));
		if (this.openFileButton != null) {
			this.openFileButton.setToolTipText(Translator.translate(strings[110]));
		}

		this.nameField.setToolTipText(Translator.translate(strings[92]));
		this.nameLabel.setText(Translator.translate(strings[90]));

		this.projectPathField.setToolTipText(Translator.translate(strings[62]));

		this.browseButton.setToolTipText(Translator.translate(strings[2]));
		this.customPathField.setToolTipText(Translator.translate(strings[37]));

		this.cancelButton.setText(Translator.translate(strings[49]));
		this.okButton.setText(Translator.translate(strings[93]));
		this.defaultPathRadio.setText(Translator.translate(strings[52]));
		this.customPathRadio.setText(Translator.translate(strings[54]));
		updateOkButton();
	}

	/**
	 * Commits the dialog: applies the locale, names the store, picks the directory of the selected
	 * mode, and creates it or asks before reusing a non-empty one. The dialog closes only when the
	 * resulting path is not empty.
	 */
	private void submit() {
		try {
			if (!this.localeCode.equals("")) {
				AppContext.setLocaleCode(this.localeCode);
			}
			this.settings.prepare();
			this.projectName = this.nameField.getText().trim();

			this.projectStore.setLabel(this.projectName);
			Path currentDir = null;
			if (this.defaultPathRadio.isSelected()) {
				currentDir = getDefaultPath();
			} else {
				currentDir = getCustomPath();
			}
			final File currentDirFile = currentDir.toFile();
			if (!currentDirFile.exists()) {
				// A missing directory is created before it is recorded.
				currentDirFile.mkdirs();
			} else if (currentDirFile.list().length > 0 && this.settings.shouldConfirmOverwrite()) {
				final String question = new StringBuilder().append(Translator.translate(strings[72])).append("\n")
						.append(currentDir).append("\n").append(Translator.translate(strings[22])).toString();
				System.out.println(question);
				final int result = JOptionPane.showConfirmDialog(this, question, Translator.translate(strings[20]), JOptionPane.OK_CANCEL_OPTION);
				if (result != JOptionPane.OK_OPTION) {
					// Declining swaps in the default path; if Checks treats it as empty, the
					// dialog stays open with confirmed unchanged.
					currentDir = DebugFlags.DEFAULT_PATH;
				}
			}
			if (!Checks.isEmpty(currentDir)) {
				this.projectStore.setLabel(this.projectName);
				final ModDescriptor root = this.projectStore.findDescriptor(this.settings, this.project);
				root.setDir(currentDir);
				// The enabled flag and the subtitle stored here are what applyPath reads back when
				// the project is selected again.
				root.setEnabled(this.defaultPathRadio.isSelected());
				if (this.defaultPathRadio.isSelected()) {
					this.settings.putSetting(strings[42]);
				} else {
					final String selectedDir = getSelectedDirectory();
					this.settings.putSetting(selectedDir);
					root.setSubtitle(selectedDir);
				}

				this.confirmed = true;
				this.setVisible(false);
				this.dispose();
			}
		} catch (final HeadlessException e) {
			this.setVisible(false);
			Log.logger.debug(Log.stackTrace(e));
			System.exit(-1);
		}
	}

	/**
	 * Settings notifications are accepted and ignored.
	 */
	@Override
	public void onSettingsChanged(ChangeEvent3 aThis) {
	}

	/**
	 * Holds every constraint, resource and translation key used above, indexed by position; it is
	 * filled once by the static initializer.
	 */
	private static final String[] strings;

	// Decodes the string table used by this class.
	static {
		// Decoded entries are stored in order, up to 120 of them.
		String[] decoded = new String[120];
		int decodedIndex = 0;
		String packed = "";
		int length = packed.length();
		char chunkLength = ' ';
		int localIndex = -1;
		// The first block uses this key; the second block switches to another one.
		int key = 36;
		boolean secondBlock = false;
		while (length > 0) {
			localIndex++;
			// Takes the current chunk, whose length was read from the character before it.
			final char[] enc = packed.substring(localIndex, localIndex + chunkLength).toCharArray();
			int encIndex = 0;
			do {
				final int mask;
				// The mask repeats every seven characters, by position within the chunk.
				switch (encIndex % 7) {
				case 0:
					mask = 83;
					break;
				case 1:
					mask = 102;
					break;
				case 2:
					mask = 115;
					break;
				case 3:
					mask = 12;
					break;
				case 4:
					mask = 61;
					break;
				case 5:
					mask = 112;
					break;
				default:
					mask = 40;
					break;
				}
				// Each character is XORed with the key combined with the positional mask.
				enc[encIndex] = (char) (enc[encIndex] ^ (key ^ mask));
				encIndex++;
			} while (encIndex < enc.length);
			decoded[decodedIndex++] = new String(enc).intern();
			// If more data follows, the next character gives the next chunk length.
			if ((localIndex += chunkLength) < length) {
				chunkLength = packed.charAt(localIndex);
				continue;
			}
			if (secondBlock) {
				break;
			}
			// After the first block ends, decoding restarts once on the second block with a new
			// initial length and key.
			secondBlock = true;
			packed = "";
			length = packed.length();
			chunkLength = '\n';
			localIndex = -1;
			key = 121;
		}
		strings = decoded;
		// These derived constants must be read after the table is assigned.
		defaultFontName = strings[44];
		iconPackage = strings[97];
	}
}
